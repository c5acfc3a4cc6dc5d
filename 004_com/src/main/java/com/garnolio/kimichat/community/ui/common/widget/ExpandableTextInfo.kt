package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * How much of the text ExpandableText shows, and whether its expand or collapse control appears.
 */
internal data class ExpandableTextInfo(
    val visibleCharCount: Int,
    val shouldShowToggleContent: Boolean
)

/**
 * Measured size of the toggle, in pixels and in sp (for the inline placeholder). Zero until the
 * toggle has been measured.
 */
internal data class ToggleSize(
    val width: Int = 0,
    val widthSp: TextUnit = 0.sp,
    val height: Int = 0,
    val heightSp: TextUnit = 0.sp
)
