/*
 * Serializable response carrying an optional chat, stored in a nullable field under the "chat" key
 * and read through non-null getters.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateChatFromArtifactShareResponse(
  @SerialName("chat")
  val _chat: Chat? = null,
) {
  val chat: Chat
    get() = _chat ?: Chat.default

  /**
   * Tells an absent chat apart from one equal to Chat.default, which the chat getter alone cannot
   * show.
   */
  val hasChat: Boolean
    get() = _chat != null

  companion object {
    @get:JvmName("getDefaultInstance")
    val default: CreateChatFromArtifactShareResponse = CreateChatFromArtifactShareResponse()
    val Default: CreateChatFromArtifactShareResponse get() = default
  }
}
