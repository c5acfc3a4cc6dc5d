/*
 * Seeds each var from a CreateChatV2Response, lets callers change them, and build() returns a new
 * response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import com.garnolio.kimi.proto.newBuilder

class CreateChatV2ResponseBuilder(response: CreateChatV2Response = CreateChatV2Response()) {
  var chatId: CharSequence = response.chatId

  /**
   * Turned into a builder only when present, so build() keeps an absent chat null.
   */
  var _chat: ChatBuilder? = response._chat?.newBuilder()

  var chatType: ChatType = response.chatType

  var chatTypeSubKey: CharSequence = response.chatTypeSubKey

  fun build(): CreateChatV2Response = CreateChatV2Response(
      chatId = this.chatId.toString(), _chat = _chat?.build(), chatType = this.chatType, chatTypeSubKey = this.chatTypeSubKey.toString()
  )
}
