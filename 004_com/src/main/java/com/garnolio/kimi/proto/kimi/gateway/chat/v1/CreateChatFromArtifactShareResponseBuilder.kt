/*
 * Mutable builder that turns a response's chat into a ChatBuilder for editing, then builds a new
 * response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import com.garnolio.kimi.proto.newBuilder

class CreateChatFromArtifactShareResponseBuilder(
  response: CreateChatFromArtifactShareResponse = CreateChatFromArtifactShareResponse(),
) {
  var _chat: ChatBuilder? = response._chat?.newBuilder()

  fun build(): CreateChatFromArtifactShareResponse {
    return CreateChatFromArtifactShareResponse(
      _chat = _chat?.build(),
    )
  }
}
