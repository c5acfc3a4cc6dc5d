/*
 * Holds one selectable row: a Compose string resource label, clip amounts for each of four
 * corners, visibility and hasNext flags, and a click callback.
 */
package com.garnolio.kimichat.setting

import org.jetbrains.compose.resources.StringResource

/**
 * Only text is required; corners default to 0, both flags to true, and onClick to a no-op.
 */
data class ProfileAvatarSelectItem(val text : StringResource,
                                   val topStartClip: Int = 0,
                                   val topEndClip: Int = 0,
                                   val bottomStartClip: Int = 0,
                                   val bottomEndClip: Int = 0,
                                   val visibility : Boolean = true,
                                   val hasNext : Boolean = true,
                                   val onClick : () -> Unit = {})
