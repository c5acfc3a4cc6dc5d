/*
 * Serializable, Compose-stable request naming a chat, a message in it and a vote type. Every field
 * has a default, so an empty request can be built, and a payload missing those keys can still be
 * decoded.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class VoteMessageRequest(
  @SerialName("chatId")
  public val chatId: String = "",
  @SerialName("messageId")
  public val messageId: String = "",
  @SerialName("voteType")
  public val voteType: com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage.Vote =
      com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage.Vote.forNumber(0),
) {
  /**
   * Computed on each access from the vote's number rather than stored, so it is not a serialized
   * field.
   */
  public val voteTypeValue: Int
    get() = voteType.number

  public companion object {
    public val Default: com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest =
        com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest()
    /**
     * JvmName makes Java callers see getDefaultInstance(), which returns the same shared Default
     * object.
     */
    @get:JvmName("getDefaultInstance")
    val default: com.garnolio.kimi.proto.kimi.gateway.chat.v1.VoteMessageRequest get() = Default
  }
}
