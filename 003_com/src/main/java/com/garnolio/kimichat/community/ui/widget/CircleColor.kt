package com.garnolio.kimichat.community.ui.widget

import androidx.compose.ui.graphics.Color

/**
 * The two colours of the like ring: the ring is drawn in [start] for the first half of the
 * animation and blends into [end] over the second half.
 */
data class CircleColor(
    val start: Color,
    val end: Color,
)
