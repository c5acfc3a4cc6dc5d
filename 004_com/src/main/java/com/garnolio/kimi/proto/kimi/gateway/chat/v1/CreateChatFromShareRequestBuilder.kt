/*
 * Mutable builder for the share request, where shareId takes any CharSequence and build converts
 * it to a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class CreateChatFromShareRequestBuilder(
  request: CreateChatFromShareRequest = CreateChatFromShareRequest(),
) {
  var shareId: CharSequence = request.shareId

  fun build(): CreateChatFromShareRequest {
    return CreateChatFromShareRequest(
      shareId = shareId.toString(),
    )
  }
}
