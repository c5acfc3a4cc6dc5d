/*
 * Carries chat and message IDs and an optional interaction reply, serialized as chatId, messageId
 * and interaction.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ReplyInteractionRequest(
  @SerialName("chatId")
  public val chatId: String = "",
  @SerialName("messageId")
  public val messageId: String = "",
  @SerialName("interaction")
  public val _interaction: InteractionReply? = null,
) {
  /**
   * Never null: when _interaction is absent it returns InteractionReply.default, so check
   * hasInteraction to tell absence apart.
   */
  public val interaction: InteractionReply
    get() = _interaction ?: InteractionReply.default

  public val hasInteraction: Boolean
    get() = _interaction != null

  public companion object {
    /**
     * One shared all-defaults instance, returned by both default and getDefault().
     */
    private val Default: ReplyInteractionRequest = ReplyInteractionRequest()
    @get:JvmName("getDefaultInstance")
    val default: ReplyInteractionRequest get() = Default

    public fun getDefault(): ReplyInteractionRequest = Default
  }
}
