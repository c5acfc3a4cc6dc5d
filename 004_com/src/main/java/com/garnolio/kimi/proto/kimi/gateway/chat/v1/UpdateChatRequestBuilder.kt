/*
 * Turns a request's chat into a nested builder for editing, and build() rebuilds it, leaving an
 * absent chat null.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBriefBuilder
import com.garnolio.kimi.proto.newBuilder

public class UpdateChatRequestBuilder(request: UpdateChatRequest = UpdateChatRequest()) {
  public var _chat: ChatBriefBuilder? = request._chat?.newBuilder()

  public fun build(): UpdateChatRequest = UpdateChatRequest(_chat?.build())
}
