/*
 * Connects a collapsing top bar to a nested scrolling child. On upward drags, onPreScroll shrinks
 * the bar before the child moves. On downward drags, the child scrolls first, and only the
 * leftover movement in onPostScroll grows the bar again. Both handlers write to behavior.state and
 * return only the y change they actually applied. onPostFling defers to the interface default.
 */
package com.garnolio.kimichat.ui.components.topbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

@OptIn(ExperimentalMaterial3Api::class)
class ExitUntilCollapsedNestedScrollConnection(
    private val behavior: ExitUntilCollapsedScrollBehavior
) : NestedScrollConnection {
    // 增加NestedScrollConnection。标记TopBar,进行嵌套滚动。
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // When canScroll is false, the bar keeps its height and consumes nothing.
        if (!behavior.canScroll()) return Offset.Zero
        // contentOffset adds up how far the child itself has scrolled.
        behavior.state.contentOffset += consumed.y
        val previousHeightOffset = behavior.state.heightOffset
        if (available.y < 0f || consumed.y < 0) {
            behavior.state.heightOffset += consumed.y
            // TopAppBarState clamps heightOffset between heightOffsetLimit and 0, so this
            // difference is what was really applied. It is zero once the bar is fully collapsed.
            return Offset(0f, behavior.state.heightOffset - previousHeightOffset)
        } else if (0f == consumed.y && available.y > 0f) {
            // The child could not move, yet a downward drag remains, so the content is at its top
            // and its offset is reset.
            behavior.state.contentOffset = 0f
        }
        if (available.y > 0f) {
            // TopBar展开
            behavior.state.heightOffset += available.y
            // Example: heightOffset -100 with available.y 40 becomes -60, and (0, 40) is returned.
            return Offset(0f, behavior.state.heightOffset - previousHeightOffset)
        }
        return Offset.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (!behavior.canScroll()) return Offset.Zero
        val previousHeightOffset = behavior.state.heightOffset
        if (available.y > 0f){
            return Offset.Zero // Downward scroll expands the bar in onPostScroll
        }
        // Example: heightOffset 0, limit -100 and available.y -30 give -30, and (0, -30) is
        // consumed. At -100 nothing changes and Offset.Zero is returned.
        behavior.state.heightOffset = behavior.state.heightOffset + available.y
        return if (previousHeightOffset != behavior.state.heightOffset) {
            // We're in the middle of top app bar collapse or expand.
            // Consume only the scroll on the Y axis.
            available.copy(x = 0f)
        } else {
            Offset.Zero
        }
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }
}
