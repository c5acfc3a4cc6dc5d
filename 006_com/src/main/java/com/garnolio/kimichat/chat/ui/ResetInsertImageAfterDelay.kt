/*
 * Waits ten seconds, then clears the model's insert-image state.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import kotlinx.coroutines.delay

internal suspend fun resetInsertImageAfterDelay(model: ChatModel) {
    delay(10000)
    model.resetInsertImageState()
}
