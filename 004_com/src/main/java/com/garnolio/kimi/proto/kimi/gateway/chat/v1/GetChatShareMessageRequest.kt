/*
 * Carries the share id and message id of a shared chat message as a serializable value whose
 * fields default to empty strings.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetChatShareMessageRequest(
    @SerialName("shareId")
    val shareId: String = "",
    @SerialName("messageId")
    val messageId: String = "",
) {
    companion object {
        /**
         * Java callers reach this shared all-empty instance as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default = GetChatShareMessageRequest()
        val Default: GetChatShareMessageRequest get() = default
    }
}
