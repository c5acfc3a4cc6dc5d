/*
 * Holds a chat session's message items, each decoded with MessageItemDataSerializer, alongside a
 * total count.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

/**
 * Missing fields decode to an empty list and zero.
 */
@Serializable
data class ChatSessionHistory(
    val items: List<@Serializable(with = MessageItemDataSerializer::class) MessageItem> = emptyList(),
    val total: Int = 0
) : BaseResponse()
