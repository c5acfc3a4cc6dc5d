/*
 * Holds a share entry's drawable icon and string title, with smallIcon defaulting to false.
 */
package com.garnolio.kimichat.chat.ui.share

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

internal data class ShareResource(
    val icon: DrawableResource,
    val title: StringResource,
    val smallIcon: Boolean = false
)
