/*
 * Holds a serializable response with a chat id, an optional nested Chat, a chat type and a sub
 * key, each with a default so an empty instance is valid.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ReChatResponse(
  /**
   * 下一次对话的id
   * 倒序对话时是既往对话最后一个
   * 正序对话时是下一次对话的第一个
   */
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("chat")
  val _chat: Chat? = null,
  /**
   * 新时刻或者轮回时刻
   */
  @SerialName("chatType")
  val chatType: ChatType = ChatType.forNumber(0),
  /**
   * 当chat_type为轮回时，将由这个field存储第一句话的分区（如果有）或者缺省值
   */
  @SerialName("chatTypeSubKey")
  val chatTypeSubKey: String = "",
) {
  /**
   * Falls back to Chat.Default when no chat was set, so use hasChat to tell an absent chat from an
   * empty one.
   */
  val chat: Chat
    get() = _chat ?: Chat.Default

  val hasChat: Boolean
    get() = _chat != null

  val chatTypeValue: Int
    get() = chatType.number

  companion object {
    val Default: ReChatResponse = ReChatResponse()
    @get:JvmName("getDefaultInstance")
    val default: ReChatResponse get() = Default
  }
}
