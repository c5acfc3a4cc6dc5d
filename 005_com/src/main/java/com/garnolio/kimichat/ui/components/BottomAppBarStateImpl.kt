/*
 * Stores the bar's offset limit, height offset and content offset in snapshot float states so
 * Compose readers track changes, clamping heightOffset on every write and deriving
 * collapsedFraction from it.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableFloatStateOf

@Stable
@OptIn(ExperimentalMaterial3Api::class)
internal class BottomAppBarStateImpl(
    heightOffsetLimit: Float,
    heightOffset: Float,
    contentOffset: Float
) : BottomAppBarState {
    private val heightOffsetLimitState = mutableFloatStateOf(heightOffsetLimit)
    private val contentOffsetState = mutableFloatStateOf(contentOffset)
    private val _heightOffset = mutableFloatStateOf(heightOffset)

    override var heightOffsetLimit: Float
        get() = heightOffsetLimitState.floatValue
        set(newLimit) {
            heightOffsetLimitState.floatValue = newLimit
        }

    override var heightOffset: Float
        get() = _heightOffset.floatValue
        set(newData) {
            // Clamps into heightOffsetLimit..0, so the limit must be 0 or negative or coerceIn
            // throws; with a limit of -120, writing -200 stores -120 and writing 30 stores 0.
            _heightOffset.floatValue = newData.coerceIn(heightOffsetLimit, 0f)
        }

    override var contentOffset: Float
        get() = contentOffsetState.floatValue
        set(newOffset) {
            contentOffsetState.floatValue = newOffset
        }

    override val collapsedFraction: Float
        get() =
            if (heightOffsetLimit != 0f) {
                // For example, an offset of -60 over a limit of -120 gives 0.5.
                heightOffset / heightOffsetLimit
            } else {
                // A zero limit returns 0 instead of dividing by zero.
                0f
            }
}
