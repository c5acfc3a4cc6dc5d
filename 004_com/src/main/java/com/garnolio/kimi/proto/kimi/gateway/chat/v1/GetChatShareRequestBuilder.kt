/*
 * Holds editable copies of a request's fields and, on build, makes a new immutable request from
 * them with shareId converted to String, leaving the source request unchanged.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public class GetChatShareRequestBuilder(
  request: GetChatShareRequest = GetChatShareRequest(),
) {
  public var shareId: CharSequence = request.shareId

  public var messageOrder: GetChatShareRequest.MessageOrder = request.messageOrder

  public fun build(): GetChatShareRequest = GetChatShareRequest(
    shareId = shareId.toString(),
    messageOrder = messageOrder,
  )
}
