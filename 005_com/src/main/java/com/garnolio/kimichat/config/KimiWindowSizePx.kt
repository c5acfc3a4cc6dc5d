/*
 * Window width and height in pixels, with status bar and navigation bar heights.
 */
package com.garnolio.kimichat.config

data class KimiWindowSizePx(
    val width: Int,
    val height: Int,
    val statusBarHeight: Int,
    val navigationBarHeight: Int
)
