/*
 * Serializable request naming the chat to delete by its chatId.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteChatRequest(@SerialName("chatId") val chatId: String = "") {
    companion object {
        /**
         * Shared instance with every field at its default, also exposed to Java callers as
         * getDefaultInstance.
         */
        val Default: DeleteChatRequest = DeleteChatRequest()
        @get:JvmName("getDefaultInstance")
        val default: DeleteChatRequest get() = Default
    }
}
