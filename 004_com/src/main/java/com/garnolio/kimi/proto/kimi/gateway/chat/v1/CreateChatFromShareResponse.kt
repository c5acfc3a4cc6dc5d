/*
 * Holds the optional Chat serialized under "chat"; the chat getter never returns null, so hasChat
 * is the only way to tell a missing chat from a default one.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateChatFromShareResponse(
  @SerialName("chat") public val _chat: Chat? = null,
) {
  public val chat: Chat
    get() = _chat ?: Chat.default

  public val hasChat: Boolean
    get() = _chat != null

  public companion object {
    /**
     * Shared empty instance, exposed to Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    public val default: CreateChatFromShareResponse = CreateChatFromShareResponse()
    val Default: CreateChatFromShareResponse get() = default
  }
}
