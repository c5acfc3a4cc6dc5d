/*
 * Serializable request that carries one chat id; the companion holds a single shared default
 * instance that both Kotlin and Java code can read.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UnpinChatRequest(
    @SerialName("chatId")
    val chatId: String = "",
) {
    companion object {
        val Default: UnpinChatRequest = UnpinChatRequest()
        /**
         * Java code sees this getter as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: UnpinChatRequest get() = Default
    }
}
