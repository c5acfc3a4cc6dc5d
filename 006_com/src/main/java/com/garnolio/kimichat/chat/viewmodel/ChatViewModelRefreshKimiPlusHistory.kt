/*
 * Deletes the given ids from the store, then sets the history state to Success holding copies of
 * the store's list and group map.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.ui.kimiplus.KimiPlusHistoryStore
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState

private suspend fun ChatViewModel.refreshKimiPlusHistoryAfterDelete(store: KimiPlusHistoryStore, ids: List<String>) {
    store.deleteHistoryItems(ids)
    // Built after the deletion, so the snapshot never contains the deleted ids.
    model.kimiPlusHistoryState = KimiPlusHistoryState.Success(
        store.historyList.toList(), store.historyGroupMap.toMap()
    )
}
