/*
 * Reloads the chat session list only when the flag is true.
 */
package com.garnolio.kimichat.chat.viewmodel

/**
 * 刷新聊天列表
 */
internal fun ChatViewModel.refreshChatSessionIfNeeded(newLoginStateStory: Boolean) {
    if (newLoginStateStory) {
        refreshChatSession(false)
    }
}
