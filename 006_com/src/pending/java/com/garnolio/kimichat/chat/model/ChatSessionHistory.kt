/*
 * Serializable response model that carries MessageItem entries with a total count; missing fields
 * decode as an empty list and zero.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.Serializable

@Serializable
data class ChatSessionHistory(
    val items: List<MessageItem> = emptyList(),
    val total: Int = 0
) : BaseResponse()
