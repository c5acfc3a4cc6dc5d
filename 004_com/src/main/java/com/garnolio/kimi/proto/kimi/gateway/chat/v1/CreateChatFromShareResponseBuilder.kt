/*
 * Editable form of CreateChatFromShareResponse: the chat becomes a ChatBuilder via newBuilder,
 * build() rebuilds it, and a null chat stays null both ways.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import com.garnolio.kimi.proto.newBuilder

public class CreateChatFromShareResponseBuilder(
  response: CreateChatFromShareResponse = CreateChatFromShareResponse(),
) {
  public var _chat: ChatBuilder? = response._chat?.newBuilder()

  public fun build(): CreateChatFromShareResponse = CreateChatFromShareResponse(
      _chat = _chat?.build(),
  )}
