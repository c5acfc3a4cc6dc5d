/*
 * Sends a confirm-delete option built from historyListState.inKimiPlusHistory to onDeleteOpt. The
 * singleClick flag, fixed at construction, decides whether a ConfirmDeleteClick is handed to
 * singleClickAction or the option is sent at once.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ui.history.HistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 确认删除历史记录，可选防重复点击
 */
class DeleteClick(
    private val singleClick: Boolean,
    private val onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt) -> Unit,
    private val historyListState: HistoryListState
) {
    /**
     * DeleteClick 事件处理方法
     */
    fun onClick() {
        if (singleClick) {
            singleClickAction(
                action = ConfirmDeleteClick(
                    onDeleteOpt = onDeleteOpt,
                    historyListState = historyListState
                )
            )
        } else {
            // Reads inKimiPlusHistory at click time, so the option matches the list state when
            // tapped.
            onDeleteOpt(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(historyListState.inKimiPlusHistory)))
        }
    }
}
