/*
 * Copies a response into mutable fields that build() turns back into a new response.
 */
package com.garnolio.kimi.proto.moment.v1

class GetLastChatResponseBuilder(
  response: GetLastChatResponse = GetLastChatResponse(),
) {
  var chatId: CharSequence = response.chatId

  var rawMessage: CharSequence = response.rawMessage

  var chatType: ChatType = response.chatType

  /**
   * Any CharSequence assigned becomes a String here.
   */
  fun build(): GetLastChatResponse {
    return GetLastChatResponse(chatId = chatId.toString(), rawMessage = rawMessage.toString(),
        chatType = chatType)
  }
}
