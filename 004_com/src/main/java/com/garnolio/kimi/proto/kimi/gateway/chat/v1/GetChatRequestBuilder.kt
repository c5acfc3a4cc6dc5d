/*
 * Editable copy of a GetChatRequest; build keeps a null _userId null, so an unset user stays
 * unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class GetChatRequestBuilder(request: GetChatRequest = GetChatRequest()) {
  public var chatId: CharSequence = request.chatId

  public var _userId: CharSequence? = request._userId

  public fun build(): GetChatRequest = GetChatRequest(
    chatId = chatId.toString(),
    _userId = _userId?.toString()
  )
}
