/*
 * Identifies one message by its chat id and message id for a get request. Both ids default to
 * empty strings, so Default carries no ids.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * ============================================
 * Get Message
 * ============================================
 */
@Serializable
@Stable
public data class GetMessageRequest(
    public val chatId: String = "",
    public val messageId: String = "",
) {
    /**
     * Default is created once and shared; getDefaultInstance is its getter name for Java callers.
     */
    public companion object {
        @JvmStatic
        public val Default: GetMessageRequest = GetMessageRequest()
        @get:JvmName("getDefaultInstance")
        val default: GetMessageRequest get() = Default
    }
}
