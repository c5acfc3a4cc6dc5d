/*
 * Request naming the share to create a chat from, serialized under the shareId key.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateChatFromShareRequest(
  @SerialName("shareId")
  val shareId: String = "",
) {
  companion object {
    /**
     * Java callers reach this shared empty request as getDefaultInstance(), and Default returns
     * the same object.
     */
    @get:JvmName("getDefaultInstance")
    val default: CreateChatFromShareRequest = CreateChatFromShareRequest()
    val Default: CreateChatFromShareRequest get() = default
  }
}
