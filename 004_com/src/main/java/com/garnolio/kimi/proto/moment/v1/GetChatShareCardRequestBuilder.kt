/*
 * Builder seeded from a request whose chatShareId accepts any CharSequence, and build() converts
 * it to a String.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetChatShareCardRequestBuilder(request: GetChatShareCardRequest =
    GetChatShareCardRequest()) {
  public var chatShareId: CharSequence = request.chatShareId

  public fun build(): GetChatShareCardRequest = GetChatShareCardRequest(chatShareId =
      chatShareId.toString())
}
