/*
 * Models one gateway event as an id plus three nullable payload fields: ping, chat message and
 * reconnect. Non-null accessors substitute each type's Default when a field is absent. The has
 * flags and payloadCase report which field is actually set.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Event(
    @SerialName("id")
    val id: String = "",
    @SerialName("ping")
    val _ping: PingEvent? = null,
    @SerialName("chatMessage")
    val _chatMessage: ChatMessageEvent? = null,
    @SerialName("reconnect")
    val _reconnect: ReconnectEvent? = null,
) {
    /**
     * Never returns null: a missing ping yields PingEvent.Default, so only hasPing distinguishes
     * absence from an empty ping.
     */
    val ping: PingEvent get() = _ping ?: PingEvent.Default

    val hasPing: Boolean get() = _ping != null

    val chatMessage: ChatMessageEvent get() = _chatMessage ?: ChatMessageEvent.Default

    val hasChatMessage: Boolean get() = _chatMessage != null

    val reconnect: ReconnectEvent get() = _reconnect ?: ReconnectEvent.Default

    val hasReconnect: Boolean get() = _reconnect != null

    val payloadCase: PayloadCase
        get() = when {
            _ping != null -> PayloadCase.PING
            _chatMessage != null -> PayloadCase.CHAT_MESSAGE
            _reconnect != null -> PayloadCase.RECONNECT
            else -> PayloadCase.PAYLOAD_NOT_SET
        }

    enum class PayloadCase(val number: Int) {
        PAYLOAD_NOT_SET(0),
        PING(2),
        CHAT_MESSAGE(3),
        RECONNECT(4);

        companion object {
            /**
             * Unlisted numbers fall back to PAYLOAD_NOT_SET, e.g. forNumber(3) gives CHAT_MESSAGE,
             * forNumber(7) gives PAYLOAD_NOT_SET.
             */
            fun forNumber(value: Int): PayloadCase {
                return when (value) {
                    2 -> PING
                    3 -> CHAT_MESSAGE
                    4 -> RECONNECT
                    else -> PAYLOAD_NOT_SET
                }
            }
        }
    }

    companion object {
        val Default: Event = Event()
        @get:JvmName("getDefaultInstance")
        val default: Event get() = Default
    }
}
