/*
 * Holds a dark and light color pair, chosen by an integer theme index.
 */
package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color

data class Colors(
    val dark: Color,
    val light: Color,
) {
    /**
     * Any index other than LIGHT or DARK falls back to the dark color.
     */
    fun chooseColor(index: Int) = when (index) {
        LIGHT -> light
        DARK -> dark
        else -> dark
    }

    companion object {
        const val DARK = 0
        const val LIGHT = 1
    }
}
