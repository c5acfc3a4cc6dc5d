package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Subscribes to a message that is still being generated (an OK Computer task), resuming its event
 * stream after the first offset events already received.
 */
@Stable
@Serializable
public data class SubscribeMessagesRequest(
    @SerialName("chatId")
    public val chatId: String = "",
    @SerialName("messageId")
    public val messageId: String = "",
    @SerialName("offset")
    public val offset: Int = 0,
) {
    /**
     * Default has empty chat and message ids and offset 0, so no events are treated as already
     * received.
     */
    public companion object {
        public val Default: SubscribeMessagesRequest = SubscribeMessagesRequest()
    }
}
