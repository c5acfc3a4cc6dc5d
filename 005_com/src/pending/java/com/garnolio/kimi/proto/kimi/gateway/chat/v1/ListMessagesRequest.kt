/*
 * Holds one request for a page of a chat's messages, naming the chat, the largest page size and
 * the page token.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListMessagesRequest(
    val chatId: String = "",
    // 返回最大的消息数量
    val pageSize: Int = 0,
    // 页面 TOKEN
    val pageToken: String = "",
) {
    companion object {
        /**
         * One shared all-default instance, returned by default on each read.
         */
        private val Default = ListMessagesRequest()
        val default: ListMessagesRequest get() = Default
    }
}
