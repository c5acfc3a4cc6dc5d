/*
 * Mutable copy of a DeleteChatResponse; build() turns chatId into a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class DeleteChatResponseBuilder(response: DeleteChatResponse = DeleteChatResponse()) {
  var chatId: CharSequence = response.chatId

  fun build(): DeleteChatResponse = DeleteChatResponse(chatId.toString())
}
