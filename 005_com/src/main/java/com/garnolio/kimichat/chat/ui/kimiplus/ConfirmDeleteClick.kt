/*
 * Click handler that sends a DeleteHistoryChatOpt wrapping ConfirmDelete. It reads
 * inKimiPlusHistory from historyListState on each click, so the event carries that moment's value.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ui.history.HistoryListState
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

internal class ConfirmDeleteClick(
    private val onDeleteOpt: (ChatEvents.DeleteHistoryChatOpt) -> Unit,
    private val historyListState: HistoryListState,
) : () -> Unit {
    override fun invoke() {
        onDeleteOpt.invoke(ChatEvents.DeleteHistoryChatOpt(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(historyListState.inKimiPlusHistory)))
    }
}
