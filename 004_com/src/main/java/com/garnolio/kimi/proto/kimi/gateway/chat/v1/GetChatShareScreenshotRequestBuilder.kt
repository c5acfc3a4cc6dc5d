/*
 * Mutable builder for GetChatShareScreenshotRequest, seeded from a given request or the default
 * one.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class GetChatShareScreenshotRequestBuilder(
  request: GetChatShareScreenshotRequest = GetChatShareScreenshotRequest(),
) {
  /**
   * Accepts any CharSequence, such as a StringBuilder; build converts each field to a String.
   */
  public var shareId: CharSequence = request.shareId
  public var theme: CharSequence = request.theme

  public fun build(): GetChatShareScreenshotRequest {
    return GetChatShareScreenshotRequest(shareId = this.shareId.toString(),
        theme = this.theme.toString())
  }
}
