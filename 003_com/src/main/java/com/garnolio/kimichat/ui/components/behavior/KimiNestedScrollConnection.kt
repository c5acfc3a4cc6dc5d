/*
 * Opens a drawer when a positive horizontal scroll is left over after the children consume theirs,
 * but only while the pager shows its first page. Only onPostScroll acts, and only for user-input
 * scrolls; onPreScroll consumes nothing.
 */
package com.garnolio.kimichat.ui.components.behavior

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.garnolio.kimichat.drawerCanScroll

/**
 * 嵌套滚动连接器
 */
open class KimiNestedScrollConnection(
    val enabled: Boolean = false,
    val pagerState: PagerState,
    val openDrawer: () -> Unit
) : NestedScrollConnection {

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (!enabled || source != NestedScrollSource.UserInput) {
            return Offset.Zero
        }
        val notConsumedX = available.x
        val notConsumedY = available.y

        if (notConsumedX > notConsumedY) {
            // 横向滚动
            if (
                notConsumedX > 0 &&
                pagerState.currentPage == 0 &&
                drawerCanScroll
            ) {
                // Example: leftover (40, 5) on page 0 opens the drawer, while (20, 0) opens
                // nothing but is still consumed below.
                if (notConsumedX > 30f) {
                    openDrawer()
                }
                // Consuming all of the leftover keeps parent containers from also scrolling by it.
                return available
            }
        }
        return Offset.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return Offset.Zero
    }
}
