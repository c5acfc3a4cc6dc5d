/*
 * Jumps the list without animation to its last item unless a scroll is already running; any
 * failure is caught and logged.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.common.log.Log

/**
 * 自动移动到底部
 */
suspend fun simpleHoverLazyColumnScroll(listState: LazyListState) {
    try {
        if (listState.isScrollInProgress) {
            return
        }
        val index = listState.layoutInfo.totalItemsCount - 1
        listState.scrollToItem(index = index)
    } catch (e: Throwable) {
        Log.e("SimpleHoverLazyColumn") { "滚动异常:${e.message}" }
    }
}
