/*
 * Serializable response holding an optional chat brief under the key "chat", with one shared empty
 * default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.ChatBrief
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class UpdateChatResponse(
  @SerialName("chat")
  public val _chat: ChatBrief? = null,
) {
  /**
   * Never null: a missing chat reads as ChatBrief.default, so hasChat is the only way to detect
   * absence.
   */
  public val chat: ChatBrief
    get() = _chat ?: ChatBrief.default

  public val hasChat: Boolean
    get() = _chat != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: UpdateChatResponse = UpdateChatResponse()
    val Default: UpdateChatResponse get() = default
  }
}
