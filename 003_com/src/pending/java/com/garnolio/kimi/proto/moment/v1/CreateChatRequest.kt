/*
 * Serializable request carrying a moment id, chat type and question text, each defaulted so
 * missing keys still decode.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CreateChatRequest(
  @SerialName(value = "momentId")
  val momentId: String = "",
  @SerialName(value = "chatType")
  val chatType: ChatType = ChatType.forNumber(0),
  @SerialName(value = "askKimiQuestion")
  val askKimiQuestion: String = "",
) {
  /**
   * Computed from chatType on each read and, having no backing field, left out of serialization.
   */
  val chatTypeValue: Int
    get() = chatType.number
}
