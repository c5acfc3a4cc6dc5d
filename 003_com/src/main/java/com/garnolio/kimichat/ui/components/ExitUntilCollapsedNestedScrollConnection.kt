/*
 * Ties nested scrolling to the app bar's collapse state held in behavior.state. While scrolling
 * toward the end of the content, the bar collapses before the content moves. Once the content has
 * reached its start, leftover downward scroll expands the bar again. Each callback does nothing
 * unless behavior.canScroll() is true, and a fling ends by handing the remaining velocity to
 * settleAppBar.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

internal class ExitUntilCollapsedNestedScrollConnection(
    private val behavior: ExitUntilCollapsedScrollBehavior
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only non-positive deltas collapse the bar here. If heightOffset changed at all, the
        // whole vertical delta is claimed; otherwise the content gets it all.
        if (behavior.canScroll() && !(available.y > 0f)) {
            val prevHeightOffset = behavior.state.heightOffset
            behavior.state.heightOffset += available.y
            return if (prevHeightOffset != behavior.state.heightOffset) {
                available.copy(x = 0f)
            } else {
                Offset.Zero
            }
        }
        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (!behavior.canScroll()) return Offset.Zero
        // contentOffset sums the scroll the child actually consumed.
        behavior.state.contentOffset += consumed.y
        if (available.y < 0f || consumed.y < 0f) {
            // Scrolling up.
            val prevHeightOffset = behavior.state.heightOffset
            behavior.state.heightOffset += consumed.y
            return Offset(0f, behavior.state.heightOffset - prevHeightOffset)
        }
        // If the child consumed nothing and downward delta remains, the content is at its start,
        // so the running total is cleared.
        if (consumed.y == 0f && available.y > 0) {
            // Reset the total content offset to zero when scrolling all the way down.
            behavior.state.contentOffset = 0f
        }
        // Leftover downward delta expands the bar, and only the change in heightOffset is reported
        // as consumed.
        if (available.y > 0f) {
            // Scrolling down.
            val prevHeightOffset = behavior.state.heightOffset
            behavior.state.heightOffset += available.y
            return Offset(0f, behavior.state.heightOffset - prevHeightOffset)
        }
        return Offset.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // The fling velocity that settleAppBar uses is added to whatever the default
        // implementation reports.
        return super.onPostFling(consumed, available) + settleAppBar(
            behavior.state,
            available.y,
            behavior.flingAnimationSpec,
            behavior.snapAnimationSpec
        )
    }
}
