/*
 * Turns a hex color string into a Compose Color, or null when the ARGB parse gives null.
 */
package com.garnolio.kimichat.common.utils

import androidx.compose.ui.graphics.Color

fun String.hexColorCode2ColorOrNull(): Color? {
    return this.hexColorCode2ArgbOrNull()?.let { Color(it) }
}
