/*
 * Models the KimiPlus history screen as none, loading, loaded items with date-group labels, or an
 * error message.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.model.HistoryChat

sealed interface KimiPlusHistoryState {
  data object None : KimiPlusHistoryState
  data object Loading: KimiPlusHistoryState
  class Success(val data: List<HistoryChat.Item>, val dateGroup: Map<Int, String>) : KimiPlusHistoryState
  class Error(val message: String) : KimiPlusHistoryState
}
