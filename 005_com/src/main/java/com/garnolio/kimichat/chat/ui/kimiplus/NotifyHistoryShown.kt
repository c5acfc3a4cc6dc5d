/*
 * Tells the history view model that the history has become visible.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ui.MainUIState

internal suspend fun notifyHistoryShown(uiState: MainUIState) {
    uiState.mainViewModel.historyViewModel.onVisibleChange(true)
}
