/*
 * Editable copy of a GetChatResponse with its Chat held as a ChatBuilder; a null chat stays null
 * in build.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import com.garnolio.kimi.proto.newBuilder

public class GetChatResponseBuilder(response: GetChatResponse = GetChatResponse()) {
  public var _chat: ChatBuilder? = response._chat?.newBuilder()

  public fun build(): GetChatResponse = GetChatResponse(
    _chat = _chat?.build()
  )
}
