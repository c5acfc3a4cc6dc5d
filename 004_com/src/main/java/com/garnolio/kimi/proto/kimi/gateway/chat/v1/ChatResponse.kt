/*
 * Holds one streamed chat event decoded with kotlinx.serialization, where each event kind arrives
 * in its own nullable property. Plain accessors replace a missing part with that type's shared
 * default instance, so readers never handle null, and the matching has flags report whether the
 * part was actually present. eventCase looks across the nullable properties and reports which kind
 * the response carries, and EventCase.forNumber turns a stored number back into that kind.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ChatResponse(
    @SerialName("op") val op: Operator = Operator.forNumber(0),
    @SerialName("mask") val _mask: String? = null,
    @SerialName("eventOffset") val eventOffset: Int = 0,
    @SerialName("chat") val _chat: Chat? = null,
    @SerialName("message") val _message: ChatMessage? = null,
    @SerialName("block") val _block: Block? = null,
    @SerialName("ref") val _ref: Ref? = null,
    @SerialName("usage") val _usage: Usage? = null,
    @SerialName("notification") val _notification: Notification? = null,
    @SerialName("done") val _done: Done? = null,
    @SerialName("heartbeat") val _heartbeat: Heartbeat? = null,
    @SerialName("tts") val _tts: MessageSpeechResponse? = null,
    @SerialName("interaction") val _interaction: Interaction? = null,
    @SerialName("interactionAck") val _interactionAck: InteractionAck? = null,
) {
    companion object {
        /**
         * Java callers see this as getDefaultInstance(); Kotlin callers can use default or
         * Default, which return the same object.
         */
        @get:JvmName("getDefaultInstance")
        val default: ChatResponse = ChatResponse()
        val Default: ChatResponse get() = default
    }

    /**
     * Exposes the operator's number, for callers that compare or store integers rather than the
     * enum.
     */
    val opValue: Int get() = op.number

    val mask: String get() = _mask ?: ""

    val hasMask: Boolean get() = _mask != null

    /**
     * Every accessor from here on follows this pattern, so check the paired has flag before
     * treating a returned default as real data.
     */
    val chat: Chat get() = _chat ?: Chat.default

    val hasChat: Boolean get() = _chat != null

    val message: ChatMessage get() = _message ?: ChatMessage.default

    val hasMessage: Boolean get() = _message != null

    val block: Block get() = _block ?: Block.default

    val hasBlock: Boolean get() = _block != null

    val ref: Ref get() = _ref ?: Ref.default

    val hasRef: Boolean get() = _ref != null

    val usage: Usage get() = _usage ?: Usage.default

    val hasUsage: Boolean get() = _usage != null

    val notification: Notification get() = _notification ?: Notification.default

    val hasNotification: Boolean get() = _notification != null

    val done: Done get() = _done ?: Done.default

    val hasDone: Boolean get() = _done != null

    val heartbeat: Heartbeat get() = _heartbeat ?: Heartbeat.default

    val hasHeartbeat: Boolean get() = _heartbeat != null

    val tts: MessageSpeechResponse get() = _tts ?: MessageSpeechResponse.default

    val hasTts: Boolean get() = _tts != null

    val interaction: Interaction get() = _interaction ?: Interaction.default

    val hasInteraction: Boolean get() = _interaction != null

    val interactionAck: InteractionAck get() = _interactionAck ?: InteractionAck.default

    val hasInteractionAck: Boolean get() = _interactionAck != null

    /**
     * Properties are checked in this fixed order and the first non-null one wins; with both
     * _message and _done set, the result is MESSAGE and the DONE part is never reported.
     */
    val eventCase: EventCase get() = when {
        _chat != null -> EventCase.CHAT
        _message != null -> EventCase.MESSAGE
        _block != null -> EventCase.BLOCK
        _ref != null -> EventCase.REF
        _usage != null -> EventCase.USAGE
        _notification != null -> EventCase.NOTIFICATION
        _done != null -> EventCase.DONE
        _heartbeat != null -> EventCase.HEARTBEAT
        _tts != null -> EventCase.TTS
        _interaction != null -> EventCase.INTERACTION
        _interactionAck != null -> EventCase.INTERACTION_ACK
        else -> EventCase.EVENT_NOT_SET
    }

    /**
     * The numbers are not contiguous: 1, 2 and 11 are unused.
     */
    enum class EventCase(val number: Int) {
        EVENT_NOT_SET(0),
        CHAT(3),
        MESSAGE(4),
        BLOCK(5),
        REF(6),
        USAGE(7),
        NOTIFICATION(8),
        DONE(9),
        HEARTBEAT(10),
        TTS(12),
        INTERACTION(13),
        INTERACTION_ACK(14),
        ;

        companion object {
            /**
             * Any unlisted number, such as 0, 11 or a negative value, gives EVENT_NOT_SET instead
             * of throwing.
             */
            fun forNumber(number: Int): EventCase = when (number) {
                3 -> CHAT
                4 -> MESSAGE
                5 -> BLOCK
                6 -> REF
                7 -> USAGE
                8 -> NOTIFICATION
                9 -> DONE
                10 -> HEARTBEAT
                12 -> TTS
                13 -> INTERACTION
                14 -> INTERACTION_ACK
                else -> EVENT_NOT_SET
            }
        }
    }
}
