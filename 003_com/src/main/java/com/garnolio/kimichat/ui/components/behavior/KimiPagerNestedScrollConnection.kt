/*
 * Makes the pager claim nested-scroll deltas on its axis while it rests between pages, so inner
 * content scrolls only once the pager has settled. onPreScroll feeds user deltas to the pager
 * through dispatchRawDelta. onPostScroll and onPostFling keep leftover main-axis motion from
 * reaching the parent.
 */
package com.garnolio.kimichat.ui.components.behavior

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.sign

/**
 * 嵌套滚动连接器
 */
class KimiPagerNestedScrollConnection(
    val state: PagerState,
    val orientation: Orientation
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Fractions within 0.000001 of zero count as settled, so the child gets the scroll
        // untouched.
        if (source == NestedScrollSource.UserInput &&
            abs(state.currentPageOffsetFraction) > 0.000001
        ) {
            val pageOffset =
                state.currentPageOffsetFraction * state.layoutInfo.pageSize
            val targetOffset =
                pageOffset + ((state.layoutInfo.pageSize + state.layoutInfo.pageSpacing) * -sign(
                    state.currentPageOffsetFraction
                ))
            // The delta may move the pager from its current offset up to the adjacent page
            // boundary, never past it. Example: pageSize 1000, spacing 0 and fraction 0.3 give
            // pageOffset 300, targetOffset -700 and range -700..300.
            val (minOffset, maxOffset) =
                if (state.currentPageOffsetFraction > 0) targetOffset to pageOffset
                else pageOffset to targetOffset
            val offset =
                (if (orientation == Orientation.Horizontal) available.x else available.y).coerceIn(
                    minOffset, maxOffset
                )
            // The pager scrolls opposite to the delta, so the sign is flipped going in and coming
            // out. The result is the amount the pager actually used.
            val consumedByPager = -state.dispatchRawDelta(-offset)

            // The cross axis is reported as fully consumed, so children get no cross-axis scroll
            // during this step.
            val consumedX = if (orientation == Orientation.Horizontal) consumedByPager else available.x
            val consumedY = if (orientation == Orientation.Vertical) consumedByPager else available.y
            return available.copy(x = consumedX, y = consumedY)
        }

        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Leftover main-axis delta during a fling means the edge has been reached, and throwing
        // here cancels the fling animation.
        if (source == NestedScrollSource.SideEffect && available.mainAxis() != 0f) {
            throw CancellationException("End of scrollable area reached")
        }
        return if (orientation == Orientation.Horizontal) available else Offset.Zero
    }

    private fun Offset.mainAxis(): Float =
        if (orientation == Orientation.Horizontal) x else y

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return available.consumeOnOrientation(orientation)
    }

    /**
     * Reports only the main-axis component as consumed and zeroes the other axis.
     */
    fun Velocity.consumeOnOrientation(orientation: Orientation): Velocity {
        return if (orientation == Orientation.Vertical) copy(x = 0f) else copy(y = 0f)
    }
}
