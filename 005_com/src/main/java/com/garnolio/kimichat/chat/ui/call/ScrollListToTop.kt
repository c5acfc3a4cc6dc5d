/*
 * Suspends while the list animates back to item 0.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.lazy.LazyListState

/**
 * 对话UI滑动到初始位置
 */
internal suspend fun scrollListToTop(listState: LazyListState) {
    // No scroll is started when item 0 is already the first visible item.
    if (listState.firstVisibleItemIndex != 0) {
        listState.animateScrollToItem(0)
    }
}
