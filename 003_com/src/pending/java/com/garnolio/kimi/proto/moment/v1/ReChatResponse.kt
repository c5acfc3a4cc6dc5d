/*
 * Holds a re-chat reply that kotlinx.serialization reads from the JSON keys chatId, rawMessage and
 * chatType, using defaults when a key is absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 重新聊天返回
 */
@Serializable
@Stable
data class ReChatResponse(
    /**
     * 创建的聊天ID
     */
    @SerialName("chatId")
    val chatId: String = "",
    /**
     * 创建的聊天源消息
     */
    @SerialName("rawMessage")
    val rawMessage: String = "",
    /**
     * 聊天类型
     */
    @SerialName("chatType")
    val chatType: ChatType = ChatType.forNumber(0),
) {
    /**
     * Computed on each read from chatType.number and has no backing field, so it is never
     * serialized and always matches chatType.
     */
    val chatTypeValue: Int
        get() = chatType.number
}
