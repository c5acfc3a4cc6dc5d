/*
 * Confirm-delete click that routes the event through singleClickAction when singleClick is true
 * and sends it directly otherwise.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ui.history.HistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickConfirmDelete(
    private val singleClick: Boolean,
    private val onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt) -> Unit,
    private val historyListState: HistoryListState,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // Both branches build the same event, and inKimiPlusHistory is read only when this
                // block runs, not when the handler is created.
                onDeleteOpt.invoke(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(historyListState.inKimiPlusHistory)))
            }
        } else {
            onDeleteOpt.invoke(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(historyListState.inKimiPlusHistory)))
        }
    }
}
