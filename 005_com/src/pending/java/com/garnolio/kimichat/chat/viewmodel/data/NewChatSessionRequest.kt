/*
 * Options for starting a new chat session: the target Chat, flags choosing what to clear or skip,
 * and the resultBlock and skipBlock callbacks, which are no-ops by default.
 */
package com.garnolio.kimichat.chat.viewmodel.data

import com.garnolio.kimi.proto.kimi.chat.v1.Chat

data class NewChatSessionRequest(
    val chat: Chat = Chat(),
    val skipSameSession: Boolean = false,
    val showNewChatToast: Boolean = false,
    val clearInput: Boolean = true,
    val clearUploadStatus: Boolean = true,
    val lastSessionText: String = "",
    val fromAskKimi: Boolean = false,
    val clearTask: Boolean = true,
    val clearDraft: Boolean = false,
    val resultBlock: (Boolean) -> Unit = {},
    val skipBlock: () -> Unit = {},
    val clearCommunity: Boolean = false
)
