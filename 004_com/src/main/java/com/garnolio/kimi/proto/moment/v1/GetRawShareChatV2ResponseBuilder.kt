/*
 * Turns a response's share into a nested builder so it can be edited, then rebuilds an immutable
 * response from it.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.ChatShareBuilder

public class GetRawShareChatV2ResponseBuilder(
  response: GetRawShareChatV2Response = GetRawShareChatV2Response(),
) {
  /**
   * Null when the source had no share, so build leaves it absent.
   */
  public var _share: ChatShareBuilder? = response._share?.newBuilder()

  public fun build(): GetRawShareChatV2Response = GetRawShareChatV2Response(
    _share = _share?.build(),
  )
}
