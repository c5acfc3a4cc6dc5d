/*
 * Jumps the list without animation to its last item. When hoverToLastMessageTop is set and there
 * are more than two items, it jumps to the second-to-last item instead.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.common.log.Log

/**
 * 自动移动到底部
 */
suspend fun hoverLazyColumnScroll(listState: LazyListState, hoverToLastMessageTop: Boolean) {
    try {
        if (listState.isScrollInProgress) {
            return
        }
        // Example: 5 items give index 3 with the flag set, and index 4 without it.
        val index = if (hoverToLastMessageTop && listState.layoutInfo.totalItemsCount > 2) {
            listState.layoutInfo.totalItemsCount - 2
        } else {
            listState.layoutInfo.totalItemsCount - 1
        }
        listState.scrollToItem(index = index)
    } catch (e: Throwable) {
        Log.e("HoverLazyColumn") { "滚动异常:${e.message}" }
    }
}
