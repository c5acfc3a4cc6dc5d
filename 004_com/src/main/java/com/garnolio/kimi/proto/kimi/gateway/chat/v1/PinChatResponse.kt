/*
 * Empty pin response: the stub field is transient and never serialized, so an encoded response has
 * no fields and decodes equal to Default.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class PinChatResponse(
    @Transient private val stub: Int = 0,
) {
    public companion object {
        public val Default: PinChatResponse = PinChatResponse()
        @get:JvmName("getDefaultInstance")
        val default: PinChatResponse get() = Default
    }
}
