/*
 * Serializable reply carrying a chat id, raw message text and chat type, each defaulted when its
 * key is missing.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CreateChatResponse(
  @SerialName(value = "chatId")
  val chatId: String = "",
  @SerialName(value = "rawMessage")
  val rawMessage: String = "",
  @SerialName(value = "chatType")
  val chatType: ChatType = ChatType.forNumber(0),
) {
  /**
   * Derived from chatType on each read; not serialized.
   */
  val chatTypeValue: Int
    get() = chatType.number
}
