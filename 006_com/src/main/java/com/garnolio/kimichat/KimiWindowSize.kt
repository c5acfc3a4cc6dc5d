/*
 * Holds a window's width and height as Compose Dp values.
 */
package com.garnolio.kimichat

import androidx.compose.ui.unit.Dp

data class KimiWindowSize(
    val widthDp: Dp,
    val heightDp: Dp,
)
