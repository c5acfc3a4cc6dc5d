/*
 * Serializable response with no content: its only constructor field is transient, so serialization
 * writes and reads no properties.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class UnpinChatResponse(
    @Transient
    private val stub: Int = 0,
) {
    companion object {
        val Default: UnpinChatResponse = UnpinChatResponse()
        /**
         * Java code sees this getter as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: UnpinChatResponse get() = Default
    }
}
