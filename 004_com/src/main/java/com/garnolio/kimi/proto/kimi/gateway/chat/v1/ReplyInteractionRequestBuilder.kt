/*
 * Mutable copy of a ReplyInteractionRequest: fields are seeded from a request, edited, then
 * build() makes a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReplyBuilder
import com.garnolio.kimi.proto.newBuilder

public class ReplyInteractionRequestBuilder(request: ReplyInteractionRequest = ReplyInteractionRequest()) {
  public var chatId: CharSequence = request.chatId

  public var messageId: CharSequence = request.messageId

  public var _interaction: InteractionReplyBuilder? = request._interaction?.let { it.newBuilder() }

  /**
   * Text fields become Strings; a null reply builder stays null, keeping hasInteraction false.
   */
  public fun build(): ReplyInteractionRequest = ReplyInteractionRequest(chatId = chatId.toString(),
      messageId.toString(), _interaction = _interaction?.build())
}
