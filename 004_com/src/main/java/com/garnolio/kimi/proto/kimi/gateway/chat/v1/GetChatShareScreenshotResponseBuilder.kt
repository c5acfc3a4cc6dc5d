/*
 * Mutable builder seeded from an existing response; it produces a new immutable one.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class GetChatShareScreenshotResponseBuilder(
  original: GetChatShareScreenshotResponse = GetChatShareScreenshotResponse(),
) {
  /**
   * Any CharSequence is accepted, and build snapshots it via toString.
   */
  public var screenshotUrl: CharSequence = original.screenshotUrl

  public fun build(): GetChatShareScreenshotResponse = GetChatShareScreenshotResponse(
      screenshotUrl = screenshotUrl.toString(),
    )
}
