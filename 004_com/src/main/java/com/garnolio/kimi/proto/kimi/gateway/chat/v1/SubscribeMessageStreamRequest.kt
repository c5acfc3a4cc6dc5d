package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keeps eventOffset unset apart from an explicit 0, so hasEventOffset can tell them apart even
 * though both read as 0.
 */
@Stable
@Serializable
public data class SubscribeMessageStreamRequest(
    @SerialName(value = "chatId")
    public val chatId: String = "",
    @SerialName(value = "messageId")
    public val messageId: String = "",
    @SerialName(value = "eventOffset")
    public val _eventOffset: Int? = null,
) {
    /**
     * Value of `eventOffset`, or 0 when it is not set.
     */
    public val eventOffset: Int
        get() = _eventOffset ?: 0

    /**
     * Returns if `eventOffset` is set.
     *
     * See [eventOffset] for more information.
     */
    public val hasEventOffset: Boolean
        get() = _eventOffset != null

    /**
     * Holds one shared instance with every field at its default: empty chatId and messageId,
     * eventOffset unset.
     */
    public companion object {
        /**
         * Locates the default value for this message in static storage, when possible.
         */
        @get:JvmName("getDefaultInstance")
        public val default: SubscribeMessageStreamRequest = SubscribeMessageStreamRequest()
        val Default: SubscribeMessageStreamRequest get() = default
    }
}
