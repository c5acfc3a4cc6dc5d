/*
 * Models the stages of fetching history items: nothing requested, loading, failed with a message,
 * or loaded.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.HistoryChat

sealed class KimiPlusHistoryState {
    data object None : KimiPlusHistoryState()
    data object Loading : KimiPlusHistoryState()
    class Error(
        val message: String
    ) : KimiPlusHistoryState()

    /**
     * Carries the loaded items together with dateGroup, which maps Int keys to String labels.
     */
    class Success(
        val data: List<HistoryChat.Item>,
        val dateGroup: Map<Int, String>,
    ) : KimiPlusHistoryState()
}
