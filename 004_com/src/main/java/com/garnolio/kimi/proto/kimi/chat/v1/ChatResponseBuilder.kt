/*
 * Holds a ChatResponse in editable form. The constructor takes each scalar field as is and turns
 * each nested message that is present into its own builder. build() turns each builder back into a
 * message. Callers change fields or nested builders in between, and nested parts that are unset
 * stay null from start to end.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionBuilder
import com.garnolio.kimi.proto.newBuilder

@StabilityInferred(parameters = 0)
public class ChatResponseBuilder {
    public var op: Operator

    public var _mask: String?

    public var eventOffset: Int

    public var _chat: ChatBuilder?

    public var _message: ChatMessageBuilder?

    public var _block: BlockBuilder?

    public var _ref: RefBuilder?

    public var _usage: UsageBuilder?

    public var _notification: NotificationBuilder?

    public var _done: DoneBuilder?

    public var _heartbeat: HeartbeatBuilder?

    public var _tts: MessageSpeechResponseBuilder?

    public var _interaction: InteractionBuilder?

    public var _interactionAck: InteractionAckBuilder?

    public constructor(response: ChatResponse = ChatResponse()) {
        // The default argument is an empty ChatResponse, so ChatResponseBuilder() starts from that
        // message's default values.
        op = response.op
        _mask = response._mask
        eventOffset = response.eventOffset
        // A nested part that is missing stays null, and a present one becomes a builder through
        // newBuilder, so edits go through that builder.
        _chat = response._chat?.newBuilder()
        _message = response._message?.newBuilder()
        _block = response._block?.newBuilder()
        _ref = response._ref?.newBuilder()
        _usage = response._usage?.newBuilder()
        _notification = response._notification?.newBuilder()
        _done = response._done?.newBuilder()
        _heartbeat = response._heartbeat?.newBuilder()
        _tts = response._tts?.newBuilder()
        _interaction = response._interaction?.newBuilder()
        _interactionAck = response._interactionAck?.newBuilder()
    }

    public fun build(): ChatResponse {
        // Each nested field is built from its builder's current state, and a null builder gives a
        // null field, so setting _chat to null leaves it out of the result.
        return ChatResponse(
            op = op,
            _mask = _mask,
            eventOffset = eventOffset,
            _chat = _chat?.build(),
            _message = _message?.build(),
            _block = _block?.build(),
            _ref = _ref?.build(),
            _usage = _usage?.build(),
            _notification = _notification?.build(),
            _done = _done?.build(),
            _heartbeat = _heartbeat?.build(),
            _tts = _tts?.build(),
            _interaction = _interaction?.build(),
            _interactionAck = _interactionAck?.build(),
        )
    }
}
