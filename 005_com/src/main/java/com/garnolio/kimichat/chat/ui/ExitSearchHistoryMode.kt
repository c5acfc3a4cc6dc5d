/*
 * Hides the keyboard, waits 200 ms, then turns off search-history mode on the model.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kotlinx.coroutines.delay

internal suspend fun exitSearchHistoryMode(
    keyboardController: SoftwareKeyboardController?,
    model: ChatModel
) {
    keyboardController?.hide()
    // If the coroutine is cancelled during this wait, the mode stays on.
    delay(200)
    model.inSearchHistoryMode = false
}
