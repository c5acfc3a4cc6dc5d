package com.garnolio.kimichat.community.ui.widget

import androidx.compose.ui.graphics.Color

/**
 * The four dot colours of the like "bubble" burst. [next] hands them out in turn (primary,
 * secondary, third, last, then primary again), so the dots drawn round a ring alternate colours.
 */
class BubbleColor(
    val dotPrimaryColor: Color,
    val dotSecondaryColor: Color,
    val dotThirdColor: Color,
    val dotLastColor: Color,
) {
    private var index = 0

    /** The colour for the next dot. */
    fun next(): Color {
        val color = when (index % 4) {
            0 -> dotPrimaryColor
            1 -> dotSecondaryColor
            2 -> dotThirdColor
            else -> dotLastColor
        }
        // Wraps at 4, so index stays in 0..3 and cannot overflow however many dots are drawn.
        index = (index + 1) % 4
        return color
    }
}
