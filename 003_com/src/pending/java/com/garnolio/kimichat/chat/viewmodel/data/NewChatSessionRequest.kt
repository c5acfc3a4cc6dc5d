/*
 * Options for starting a new chat session: the target session, whether to skip it when it matches
 * the current one, and which screen state to clear.
 */
package com.garnolio.kimichat.chat.viewmodel.data

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem

data class NewChatSessionRequest(
    val chatSession: ChatSession = ChatSession(),
    val skipSameSession: Boolean = false,
    val showNewChatToast: Boolean = false,
    val clearInput: Boolean = true,
    val clearUploadStatus: Boolean = true,
    val clearTask: Boolean = true,
    val clearDraft: Boolean = true,
    val greetingMessages: List<MessageItem> = emptyList(),

    val resultBlock: (Boolean) -> Unit = {},
    val skipBlock: () -> Unit = {},
)
