/*
 * Holds a toggle's width and height as plain integers and as sp units, all defaulting to zero.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

internal data class ToggleSize(
    val width: Int = 0,
    val widthSp: TextUnit = 0.sp,
    val height: Int = 0,
    val heightSp: TextUnit = 0.sp
)
