/*
 * Provides a top app bar scroll behavior that stays pinned, with no snap or fling animation. Its
 * nested scroll connection consumes nothing. It only copies the content's consumed vertical scroll
 * into the shared TopAppBarState contentOffset.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

@OptIn(ExperimentalMaterial3Api::class)
internal class PinnedScrollBehavior(
    override val state: TopAppBarState,
    val canScroll: () -> Boolean = { true }
) : TopAppBarScrollBehavior {
    override val isPinned: Boolean = true
    override val snapAnimationSpec: AnimationSpec<Float>? = null
    override val flingAnimationSpec: DecayAnimationSpec<Float>? = null
    override var nestedScrollConnection: NestedScrollConnection =
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // While canScroll returns false, contentOffset stays as it is.
                if (!canScroll()) return Offset.Zero
                // If nothing was consumed but downward scroll is left over, the content is at its
                // top, so an offset of -120 goes straight back to 0.
                if (consumed.y == 0f && available.y > 0) {
                    // 处理下滑到顶部时完全滑出
                    state.contentOffset = 0f
                    return Offset.Zero
                }
                // Returning Offset.Zero leaves all leftover scroll to the parent.
                state.contentOffset += consumed.y
                return Offset.Zero
            }
        }
}
