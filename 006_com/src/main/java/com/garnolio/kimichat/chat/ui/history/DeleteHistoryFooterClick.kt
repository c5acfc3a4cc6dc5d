/*
 * Builds a zero-argument click action that sends a delete-confirmation event, carrying
 * historyListState.inKimiPlusHistory, either through singleClickAction or directly depending on
 * singleClick.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class DeleteHistoryFooterClick(
    private val singleClick: Boolean,
    private val onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt) -> Unit,
    private val historyListState: HistoryListState
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // The flag is read each time the action is invoked, not when it is constructed.
            onDeleteOpt(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(historyListState.inKimiPlusHistory)))
        } else {
            // Same event as above, sent without going through singleClickAction.
            onDeleteOpt(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(historyListState.inKimiPlusHistory)))
        }
    }
}
