/*
 * Tells the history view model that the history is no longer visible.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ui.MainUIState

internal suspend fun notifyHistoryHidden(uiState: MainUIState) {
    uiState.mainViewModel.historyViewModel.onVisibleChange(false)
}
