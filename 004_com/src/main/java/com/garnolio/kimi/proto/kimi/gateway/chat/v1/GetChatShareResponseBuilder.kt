/*
 * Mutable copy of a GetChatShareResponse that turns its share into a nested builder and back on
 * build.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder

public class GetChatShareResponseBuilder(
  response: GetChatShareResponse = GetChatShareResponse(),
) {
  /**
   * Stays null when the source had no share, so build keeps it absent.
   */
  public var _share: ChatShareBuilder? = response._share?.newBuilder()

  public fun build(): GetChatShareResponse {
    return GetChatShareResponse(
      `_share` = _share?.build(),
    )
  }
}
