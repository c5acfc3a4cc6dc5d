/*
 * Mutable form of a gateway ChatResponse. op, _mask and eventOffset are copied directly, and each
 * nullable sub-message is wrapped in its own builder. build() rebuilds each present builder,
 * leaves absent ones null and returns a new ChatResponse. Sub-message builders come from several
 * proto packages, imported alongside the gateway's own builders.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.BlockBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessageBuilder
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionBuilder
import com.garnolio.kimi.proto.newBuilder

public class ChatResponseBuilder(
  response: ChatResponse = ChatResponse(),
) {
  public var op: Operator = response.op
  public var _mask: String? = response._mask
  /**
   * eventOffset is copied as a plain Int, and nothing here checks its range.
   */
  public var eventOffset: Int = response.eventOffset
  /**
   * Each of these fields is null when the source response lacks that part. Assigning a builder
   * makes build() include it.
   */
  public var _chat: ChatBuilder? = response._chat?.let { it.newBuilder() }
  public var _message: ChatMessageBuilder? = response._message?.let { it.newBuilder() }
  public var _block: BlockBuilder? = response._block?.let { it.newBuilder() }
  public var _ref: RefBuilder? = response._ref?.let { it.newBuilder() }
  public var _usage: UsageBuilder? = response._usage?.let { it.newBuilder() }
  public var _notification: NotificationBuilder? = response._notification?.let { it.newBuilder() }
  public var _done: DoneBuilder? = response._done?.let { it.newBuilder() }
  public var _heartbeat: HeartbeatBuilder? = response._heartbeat?.let { it.newBuilder() }
  public var _tts: MessageSpeechResponseBuilder? = response._tts?.let { it.newBuilder() }
  public var _interaction: InteractionBuilder? = response._interaction?.let { it.newBuilder() }
  public var _interactionAck: InteractionAckBuilder? = response._interactionAck?.let { it.newBuilder() }

  /**
   * Arguments are positional, so their order must follow the ChatResponse constructor. _mask is
   * already a String and passes through without conversion.
   */
  public fun build(): ChatResponse = ChatResponse(
    op,
    _mask,
    eventOffset,
    _chat?.build(),
    _message?.build(),
    _block?.build(),
    _ref?.build(),
    _usage?.build(),
    _notification?.build(),
    _done?.build(),
    _heartbeat?.build(),
    _tts?.build(),
    _interaction?.build(),
    _interactionAck?.build(),
  )
}
