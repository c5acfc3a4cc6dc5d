/*
 * Serializable, Compose-stable request carrying chat, message and voice identifiers, each
 * defaulting to an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MessageSpeechRequest(
    @SerialName("chatId")
    val chatId: String = "",
    @SerialName("messageId")
    val messageId: String = "",
    @SerialName("voiceId")
    val voiceId: String = "",
) {
    companion object {
        val Default = MessageSpeechRequest()
        /**
         * Java callers see this getter as getDefaultInstance, and it returns the same Default
         * object each time.
         */
        @get:JvmName("getDefaultInstance")
        val default: MessageSpeechRequest get() = Default
    }
}
