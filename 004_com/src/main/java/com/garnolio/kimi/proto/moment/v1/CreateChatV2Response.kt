/*
 * Holds a serializable response whose fields all have defaults, so keys missing from the payload
 * decode to empty values; the nullable chat is read through a non-null getter plus a presence
 * flag.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateChatV2Response(
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("chat")
  val _chat: Chat? = null,
  @SerialName("chatType")
  val chatType: ChatType = ChatType.forNumber(0),
  @SerialName("chatTypeSubKey")
  val chatTypeSubKey: String = "",
) {
  /**
   * Never null: an absent chat reads as Chat.default, so use hasChat to tell a missing chat from a
   * default one.
   */
  val chat: Chat
    get() = _chat ?: Chat.default

  val hasChat: Boolean
    get() = _chat != null

  val chatTypeValue: Int
    get() = chatType.number

  companion object {
    val Default: CreateChatV2Response = CreateChatV2Response()
    @get:JvmName("getDefaultInstance")
    val default: CreateChatV2Response get() = Default
  }
}
