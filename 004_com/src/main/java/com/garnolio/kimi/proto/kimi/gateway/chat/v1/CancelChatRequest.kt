/*
 * Serializable cancel request carrying a chat id and a message id, both defaulting to empty
 * strings when absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CancelChatRequest(
  @SerialName("chatId")
  public val chatId: String = "",
  @SerialName("messageId")
  public val messageId: String = "",
) {
  public companion object {
    /**
     * Java callers see getDefaultInstance(); Default returns this same object.
     */
    @get:JvmName("getDefaultInstance")
    public val default: CancelChatRequest = CancelChatRequest()
    val Default: CancelChatRequest get() = default
  }
}
