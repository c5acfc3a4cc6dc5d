/*
 * Serializable response that carries the id of a sent message, which defaults to an empty string
 * when absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SendMessageResponse(
    @SerialName("messageId")
    val messageId: String = "",
) {
    public companion object {
        public val Default: SendMessageResponse = SendMessageResponse()
        /**
         * Exposes Default under the getter name getDefaultInstance for Java callers.
         */
        @get:JvmName("getDefaultInstance")
        val default: SendMessageResponse get() = Default
    }
}
