package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.getValue

import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.delay

// Waits briefly, then reads the current UI state and asks its view model to load the square data.
private suspend fun fetchSquareDataAfterDelay(uiStateDelegate: KimiMutableState<KimiPlusSquareUiState>) {
    // Delegated read happens at each access, so the state used is the one current after the delay.
    val uiState by uiStateDelegate
    delay(500)
    uiState.viewModel.fetchSquareData()
}
