/*
 * Holds a mutable chatId copied from a starting request, and build creates a new request from its
 * current text.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

public class UnpublishDeploymentRequestBuilder(
  request: UnpublishDeploymentRequest = UnpublishDeploymentRequest(),
) {
  public var chatId: kotlin.CharSequence = request.chatId as kotlin.CharSequence

  /**
   * toString copies whatever CharSequence chatId holds at this moment into the new request.
   */
  public fun build(): UnpublishDeploymentRequest = UnpublishDeploymentRequest(chatId.toString())
}
