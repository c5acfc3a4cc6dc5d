/*
 * Holds how many characters of a text are visible and whether a toggle is shown.
 */
package com.garnolio.kimichat.community.ui.widget

internal data class ExpandableTextInfo(
    val visibleCharCount: Int,
    val shouldShowToggleContent: Boolean
)
