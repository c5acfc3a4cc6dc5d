/*
 * Clears the chat model's keyboard state by passing false to setKeyboard.
 */
package com.garnolio.kimichat.chat.ui.tool

import com.garnolio.kimichat.chat.viewmodel.ChatModel

internal suspend fun resetKeyboard(model: ChatModel) {
    model.setKeyboard(false)
}
