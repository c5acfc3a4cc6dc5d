/*
 * Holds the serializable reply to creating a chat; each field takes its default when missing from
 * the input.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateChatResponse(
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("rawMessage")
  val rawMessage: String = "",
  @SerialName("chatType")
  val chatType: ChatType = ChatType.forNumber(0),
) {
  /**
   * Has no backing field, so it is not serialized and always mirrors chatType's number.
   */
  val chatTypeValue: Int
    get() = chatType.number

  companion object {
    val Default: CreateChatResponse = CreateChatResponse()
    @get:JvmName("getDefaultInstance")
    val default: CreateChatResponse get() = Default
  }
}
