/*
 * Mutable builder that copies a ChatMessageEvent's fields, lets callers change them, and then
 * build() creates a new event. Ids are held as CharSequence and converted to String only inside
 * build().
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

class ChatMessageEventBuilder(
  event: ChatMessageEvent = ChatMessageEvent()
) {
  var chatId: CharSequence = event.chatId

  var messageId: CharSequence = event.messageId

  var status: ChatMessageEvent.Status = event.status

  var senderId: CharSequence = event.senderId

  fun build(): ChatMessageEvent {
    return ChatMessageEvent(
    chatId = this.chatId.toString(),
    messageId = this.messageId.toString(),
    status = this.status,
    senderId = this.senderId.toString(),
    )
  }
}
