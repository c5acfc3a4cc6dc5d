/*
 * Mutable copy of a request whose identifier takes any CharSequence, and build() turns it into a
 * String.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

class GetCitationsByShareRequestBuilder(
  message: GetCitationsByShareRequest = GetCitationsByShareRequest(),
) {
  var chatShareId: CharSequence = message.chatShareId

  fun build(): GetCitationsByShareRequest = GetCitationsByShareRequest(
    chatShareId = chatShareId.toString()
  )
}
