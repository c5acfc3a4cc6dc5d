/*
 * Lets callers edit a copy of a request field by field, then make a new immutable request from it.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

class PublishDeploymentRequestBuilder(request: PublishDeploymentRequest = PublishDeploymentRequest()) {
  var chatId: CharSequence = request.chatId
  var version: CharSequence = request.version

  /**
   * toString() copies each CharSequence, so later edits to a StringBuilder do not reach the built
   * request.
   */
  fun build(): PublishDeploymentRequest = PublishDeploymentRequest(
      chatId = chatId.toString(),
      version = version.toString()
  )
}
