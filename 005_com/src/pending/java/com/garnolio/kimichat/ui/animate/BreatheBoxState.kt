/*
 * Holds one immutable Compose snapshot of a breathing box: its animation step, its start, end,
 * inner and current sizes, and its color.
 */
package com.garnolio.kimichat.ui.animate

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Stable
internal data class BreatheBoxState(
    val step: BreatheStep,
    val initSize: Dp,
    val doneSize: Dp,
    val animatingInnerSize: Dp,
    val size: Dp,
    val color: Color
) {
    enum class BreatheStep {
        INIT, ANIMATE, DONE
    }
}
