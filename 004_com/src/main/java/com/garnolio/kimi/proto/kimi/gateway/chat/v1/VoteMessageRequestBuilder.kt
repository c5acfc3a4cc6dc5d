/*
 * Mutable builder for VoteMessageRequest: it copies a request's fields into vars, lets callers
 * change them, and build() creates a new request, leaving the source request as it was.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class VoteMessageRequestBuilder(
  request: com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest =
      com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest(),
) {
  public var chatId: CharSequence = request.chatId

  public var messageId: CharSequence = request.messageId

  public var voteType: com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage.Vote = request.voteType

  /**
   * Both ids become Strings at this point, so later edits to a mutable CharSequence do not reach
   * the built request.
   */
  public fun build(): com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest =
      com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest(
        chatId = chatId.toString(),
        messageId = messageId.toString(),
        voteType = voteType,
      )
}
