/*
 * Scrolls the history list to item 0 when the model's historyScrollToTop flag is set, then clears
 * it.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ui.history.HistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * 需要时将历史记录列表滚动到顶部
 */
suspend fun ScrollHistoryToTop(model: ChatModel, historyListState: HistoryListState) {
    if (model.historyScrollToTop) {
        historyListState.listState.scrollToItem(0)
        // Cleared only after the scroll finishes, so a cancelled scroll leaves it set for a retry.
        model.historyScrollToTop = false
    }
}
