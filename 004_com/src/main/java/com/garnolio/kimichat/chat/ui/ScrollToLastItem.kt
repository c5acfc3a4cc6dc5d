/*
 * Jumps without animation to the last item, at index totalItemsCount - 1. Any Throwable is logged
 * instead of propagated.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.lazy.LazyListState

import com.garnolio.kimichat.common.log.Log

suspend fun scrollToLastItem(listState: LazyListState) {
    try {
        listState.scrollToItem(listState.layoutInfo.totalItemsCount - 1, 0)
    } catch (e: Throwable) {
        Log.e("HoverLazyColumn", msg = { "滚动异常:${e.message}" })
    }
}
