/*
 * Refreshes the chat session without a loading indicator when passed true; false does nothing.
 */
package com.garnolio.kimichat.chat.viewmodel

internal class ChatViewModelRefreshOnTrue(private val viewModel: ChatViewModel) {
    suspend operator fun invoke(isTrue: Boolean) {
        if (isTrue) {
            viewModel.refreshChatSession(showLoading = false)
        }
    }
}
