/*
 * Holds one decoded chat stream event as a serializable value in which each event payload sits in
 * a nullable field and at most the first set one is reported as the event. Every payload has a
 * non-null getter that falls back to that type's shared default instance, plus a has* flag that
 * tells whether the payload was actually present. The eventCase getter checks the payload fields
 * in a fixed order to say which payload to read. EventCase maps that choice to and from its
 * numeric codes.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The underscore-prefixed parameters serialize under the plain names, so the key "mask" fills
 * _mask, and a missing key decodes to null, which is what keeps presence detectable.
 */
@Serializable
@Stable
data class ChatResponse(
  val op: Operator = Operator.forNumber(0),
  @SerialName(value = "mask")
  val _mask: String? = null,
  val eventOffset: Int = 0,
  @SerialName(value = "chat")
  val _chat: Chat? = null,
  @SerialName(value = "message")
  val _message: ChatMessage? = null,
  @SerialName(value = "block")
  val _block: Block? = null,
  @SerialName(value = "ref")
  val _ref: Ref? = null,
  @SerialName(value = "usage")
  val _usage: Usage? = null,
  @SerialName(value = "notification")
  val _notification: Notification? = null,
  @SerialName(value = "done")
  val _done: Done? = null,
  @SerialName(value = "heartbeat")
  val _heartbeat: Heartbeat? = null,
  @SerialName(value = "tts")
  val _tts: MessageSpeechResponse? = null,
  @SerialName(value = "interaction")
  val _interaction: Interaction? = null,
  @SerialName(value = "interactionAck")
  val _interactionAck: InteractionAck? = null,
) {
  val opValue: Int
    get() = op.number

  /**
   * Returns "" when the mask is absent, so only hasMask tells an absent mask from an empty one.
   */
  val mask: String
    get() = _mask ?: ""

  val hasMask: Boolean
    get() = _mask != null

  /**
   * Each payload getter below follows this pattern: it never returns null, so a caller that skips
   * the matching has* check gets the default instance instead of a missing value.
   */
  val chat: Chat
    get() = _chat ?: Chat.default

  val hasChat: Boolean
    get() = _chat != null

  val message: ChatMessage
    get() = _message ?: ChatMessage.default

  val hasMessage: Boolean
    get() = _message != null

  val block: Block
    get() = _block ?: Block.default

  val hasBlock: Boolean
    get() = _block != null

  val ref: Ref
    get() = _ref ?: Ref.default

  val hasRef: Boolean
    get() = _ref != null

  val usage: Usage
    get() = _usage ?: Usage.default

  val hasUsage: Boolean
    get() = _usage != null

  val notification: Notification
    get() = _notification ?: Notification.default

  val hasNotification: Boolean
    get() = _notification != null

  val done: Done
    get() = _done ?: Done.default

  val hasDone: Boolean
    get() = _done != null

  val heartbeat: Heartbeat
    get() = _heartbeat ?: Heartbeat.default

  val hasHeartbeat: Boolean
    get() = _heartbeat != null

  val tts: MessageSpeechResponse
    get() = _tts ?: MessageSpeechResponse.default

  val hasTts: Boolean
    get() = _tts != null

  val interaction: Interaction
    get() = _interaction ?: Interaction.default

  val hasInteraction: Boolean
    get() = _interaction != null

  val interactionAck: InteractionAck
    get() = _interactionAck ?: InteractionAck.default

  val hasInteractionAck: Boolean
    get() = _interactionAck != null

  /**
   * The first non-null field wins. If both _chat and _message are set, the result is CHAT, because
   * nothing here ensures that only one payload is set.
   */
  val eventCase: EventCase
    get() {
      if (_chat != null) return EventCase.CHAT
      if (_message != null) return EventCase.MESSAGE
      if (_block != null) return EventCase.BLOCK
      if (_ref != null) return EventCase.REF
      if (_usage != null) return EventCase.USAGE
      if (_notification != null) return EventCase.NOTIFICATION
      if (_done != null) return EventCase.DONE
      if (_heartbeat != null) return EventCase.HEARTBEAT
      if (_tts != null) return EventCase.TTS
      if (_interaction != null) return EventCase.INTERACTION
      if (_interactionAck != null) return EventCase.INTERACTION_ACK
      return EventCase.EVENT_NOT_SET
    }

  companion object {
    /**
     * Java callers see this as getDefaultInstance(), and Default returns the same instance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ChatResponse = ChatResponse()
    val Default: ChatResponse get() = default
  }

  /**
   * The codes are not contiguous: there is no entry for 11.
   */
  enum class EventCase(
    val number: Int,
  ) {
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
       * For the listed codes this undoes number; any other value, such as 11 or -1, yields
       * EVENT_NOT_SET, just like 0.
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
