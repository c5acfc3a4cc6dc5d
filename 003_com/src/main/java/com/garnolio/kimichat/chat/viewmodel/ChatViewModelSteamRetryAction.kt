/*
 * Asks the view model to regenerate the captured message by sending it a retry event.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.MessageItem

class ChatViewModelSteamRetryAction(private val viewModel: ChatViewModel, private val message: MessageItem) {
    suspend operator fun invoke() {
        viewModel.take(ChatEvents.RetryGenerateMessage(message))
    }
}
