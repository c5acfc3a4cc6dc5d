/*
 * Holds a width and height as two Int values in a data class.
 */
package com.garnolio.kimichat

data class KimiWindowSizePx(
    val width: Int,
    val height: Int,
)
