/*
 * Holds the fields of a request that votes on one chat message; every property has a default, so
 * the no-argument instance serves as Default.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class VoteMessageRequest(
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("messageId")
  val messageId: String = "",
  @SerialName("voteType")
  val voteType: ChatMessage.Vote = ChatMessage.Vote.forNumber(0),
) {
  companion object {
    /**
     * Shared all-default instance, equal to any VoteMessageRequest() built without arguments
     * because it is a data class.
     */
    val Default: VoteMessageRequest = VoteMessageRequest()
  }

  /**
   * Gives the vote as its integer number rather than the enum constant.
   */
  val voteTypeValue: Int get() = voteType.number
}
