/*
 * Holds the window's width and height size classes together as one value.
 */
package com.garnolio.kimichat.base.ui

data class WindowAdaptiveInfo(
    val widthSizeClass: KimiWindowWidthSize,
    val heightSizeClass: KimiWindowHeightSize
)
