/*
 * After a fixed 500 ms pause, switches to the main dispatcher to send the user to login, then
 * shows the message as a toast.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.ui.MainUIState
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun handleInvalidAuthMessage(
    msg: String,
    viewModel: MainViewModel,
    uiState: State<MainUIState>,
) {
    delay(500)
    withContext(Dispatchers.Main) {
        navigateToLoginOnInvalidAuth(viewModel, uiState)
    }
    // An empty message skips the toast but not the redirect.
    if (msg.isNotEmpty()) showToast(msg)
}
