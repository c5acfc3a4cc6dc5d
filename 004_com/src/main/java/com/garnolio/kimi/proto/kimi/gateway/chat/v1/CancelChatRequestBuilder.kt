/*
 * Mutable builder seeded from a request; build() turns each CharSequence field into a String for a
 * fresh request.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

@Suppress("UNUSED_EXPRESSION")
public class CancelChatRequestBuilder(request: CancelChatRequest = CancelChatRequest()) {
  public var chatId: CharSequence = request.chatId

  public var messageId: CharSequence = request.messageId

  public fun build(): CancelChatRequest = CancelChatRequest(
    chatId = chatId.toString(),
    messageId = messageId.toString(),
  )
}
