/*
 * Mutable builder that copies a ContinueChatRequest's ids for editing; build copies them with
 * toString into a new request and leaves the source unchanged.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ContinueChatRequestBuilder(message: ContinueChatRequest =
    ContinueChatRequest()) {
  public var chatId: CharSequence = message.chatId

  public var messageId: CharSequence = message.messageId

  public fun build(): ContinueChatRequest {
    return ContinueChatRequest(
        chatId = chatId.toString(),
        messageId = messageId.toString()
    )
  }
}
