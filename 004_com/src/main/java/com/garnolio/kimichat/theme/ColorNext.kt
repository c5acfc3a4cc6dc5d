package com.garnolio.kimichat.theme

import androidx.compose.ui.graphics.Color

/**
 * The next, fainter step of this colour: its opacity reduced by [fraction] (0.2 keeps 80% of it).
 * Used for the disabled look of controls, e.g. `activeColor.next(0.2)`.
 */
fun Color.next(fraction: Double): Color =
    copy(alpha = (alpha * (1.0 - fraction)).toFloat().coerceIn(0f, 1f))
