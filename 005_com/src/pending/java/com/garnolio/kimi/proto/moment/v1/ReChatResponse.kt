/*
 * Holds a re-chat result whose fields all have defaults, so an object with no keys decodes equal
 * to Default. The chat is stored nullable as _chat; chat substitutes Chat.Default when it is
 * absent, and hasChat tells those two cases apart.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ReChatResponse(
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("chat")
  val _chat: Chat? = null,
  @SerialName("chatType")
  val chatType: com.garnolio.kimi.proto.moment.v1.ChatType = com.garnolio.kimi.proto.moment.v1.ChatType.forNumber(0),
  @SerialName("chatTypeSubKey")
  val chatTypeSubKey: String = "",
) {
  val chat: Chat
    get() = _chat ?: Chat.Default
  val hasChat: Boolean
    get() = _chat != null
  val chatTypeValue: Int
    get() = chatType.number
  companion object {
    val Default: ReChatResponse = ReChatResponse()
  }
}
