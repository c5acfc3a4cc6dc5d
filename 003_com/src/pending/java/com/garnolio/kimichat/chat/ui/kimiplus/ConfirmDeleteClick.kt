/*
 * Passes a ConfirmDelete option carrying historyListState.inKimiPlusHistory straight to
 * onDeleteOpt each time onClick runs.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ui.history.HistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

/**
 * 确认删除历史记录
 */
class ConfirmDeleteClick(
    private val onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt) -> Unit,
    private val historyListState: HistoryListState
) {
    /**
     * ConfirmDeleteClick 事件处理方法
     */
    fun onClick() {
        // inKimiPlusHistory is read at click time, not at construction.
        onDeleteOpt(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(historyListState.inKimiPlusHistory))
    }
}
