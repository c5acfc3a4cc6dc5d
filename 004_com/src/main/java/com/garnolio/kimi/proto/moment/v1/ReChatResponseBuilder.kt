/*
 * Edits a ReChatResponse: the constructor takes each field from a response, callers change the
 * vars, and build() returns a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.kimi.chat.v1.ChatBuilder
import com.garnolio.kimi.proto.newBuilder

class ReChatResponseBuilder(response: ReChatResponse = ReChatResponse()) {
  /**
   * 下一次对话的id
   * 倒序对话时是既往对话最后一个
   * 正序对话时是下一次对话的第一个
   */
  var chatId: CharSequence = response.chatId
  /**
   * The nested chat is held as its own builder so it can be edited in place; null stays null
   * through build().
   */
  var _chat: ChatBuilder? = response._chat?.newBuilder()
  /**
   * 新时刻或者轮回时刻
   */
  var chatType: ChatType = response.chatType
  /**
   * 当chat_type为轮回时，将由这个field存储第一句话的分区（如果有）或者缺省值
   */
  var chatTypeSubKey: CharSequence = response.chatTypeSubKey

  fun build(): ReChatResponse = ReChatResponse(
    chatId = chatId.toString(),
    _chat = _chat?.build(),
    chatType = chatType,
    chatTypeSubKey = chatTypeSubKey.toString(),
  )
}
