/*
 * Gives a mutable copy of a request, which build turns back into an immutable one.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

class GetOutputFileTreeByShareRequestBuilder(request: GetOutputFileTreeByShareRequest =
    GetOutputFileTreeByShareRequest()) {
  /**
   * Any CharSequence is accepted; build converts it with toString.
   */
  var chatShareId: CharSequence = request.chatShareId

  fun build(): GetOutputFileTreeByShareRequest = GetOutputFileTreeByShareRequest(
    chatShareId = chatShareId.toString(),
  )
}
