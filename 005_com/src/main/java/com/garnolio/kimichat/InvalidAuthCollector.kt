/*
 * Subscribes to the event bus's invalid-auth key and hands each String message to
 * handleAccountInvalidAuth. It passes this collecting scope, so the launched redirect runs as a
 * child of it.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.collectInvalidAuth(
    viewModel: MainViewModel,
    uiState: State<MainUIState>,
) {
    KimiEventBusCore.collect<String>(KimiEventKeys.ACCOUNT_INVALID_AUTH) { msg ->
        handleAccountInvalidAuth(this@collectInvalidAuth, msg, viewModel, uiState)
    }
}
