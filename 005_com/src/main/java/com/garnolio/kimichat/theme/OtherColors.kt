/*
 * Defines caseBg as fixed light and dark colors, each with alpha set to 0.8.
 */
package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color

object OtherColors {

    val caseBg = Colors(
        dark =  Color(0xFF815F5F).copy(alpha = 0.8f),
        light = Color(0xFFFFB0B0).copy(alpha = 0.8f)
    )
}
