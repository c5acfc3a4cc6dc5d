/*
 * Links an inner scrolling child to an outer lazy list. While the outer list is not at its top,
 * each vertical drag delta is sent to the outer list and claimed before the child sees it, and
 * horizontal motion is left to the child. Flings and post-scroll leftovers are not redistributed.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SimilarMomentsScrollConnection(
    private val scope: CoroutineScope,
    private val onOuterListTop: State<Boolean>,
    private val outerListState: LazyListState,
) : NestedScrollConnection {

    /**
     * Returning zero leaves all fling velocity to the child.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        return Velocity.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (onOuterListTop.value) {
            // 外层列表已经在顶部了，所以内外不联动
            return super.onPreScroll(available, source)
        } else {
            // 外层列表没在顶部，所以内外联动
            scope.launch {
                // The sign is flipped because `scrollBy` takes a scroll distance and not a finger
                // offset. For example, dragging up 30px gives y = -30, which scrolls the outer
                // list forward 30px. The scroll runs in a launched coroutine, so the outer list
                // moves after this method returns.
                outerListState.scrollBy(-available.y)
            }
            // 消耗纵向滚动，横向留给内层
            return available.copy(x = 0f)
        }
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Reports nothing consumed, so scroll left over by the child is not taken here.
        return Offset.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }
}
