/*
 * Keeps a bottom bar's collapse state in snapshot float states, so composables that read a
 * property recompose when it changes. The height offset spans from heightOffsetLimit, fully
 * collapsed, to 0, expanded.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableFloatStateOf

@Stable
internal class BottomAppBarStateImpl(heightOffsetLimit: Float, heightOffset: Float, contentOffset: Float) :
    BottomAppBarState {
    private val heightOffsetLimitState = mutableFloatStateOf(heightOffsetLimit)
    private val contentOffsetState = mutableFloatStateOf(contentOffset)
    private var heightOffsetState: MutableFloatState = mutableFloatStateOf(heightOffset)

    override var heightOffsetLimit: Float
        get() = heightOffsetLimitState.floatValue
        set(value) {
            heightOffsetLimitState.floatValue = value
        }

    override var heightOffset: Float
        get() = heightOffsetState.floatValue
        set(value) {
            // Clamps against the current limit, so set the limit first; a positive limit makes
            // coerceIn throw.
            heightOffsetState.floatValue = value.coerceIn(minimumValue = heightOffsetLimit, maximumValue = 0f)
        }

    override var contentOffset: Float
        get() = contentOffsetState.floatValue
        set(value) {
            contentOffsetState.floatValue = value
        }

    override val collapsedFraction: Float
        get() =
            if (heightOffsetLimit != 0f) {
                // For example, a limit of -100 and an offset of -25 give 0.25; a zero limit yields
                // 0 instead of dividing.
                heightOffset / heightOffsetLimit
            } else {
                0f
            }
}
