/*
 * Serializable immutable request holding a chat id and message id, each empty by default.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ContinueChatRequest(
  val chatId: String = "",
  val messageId: String = "",
) {
  companion object {
    val Default: ContinueChatRequest = ContinueChatRequest()
    /**
     * Java sees this as getDefaultInstance, and it returns the shared Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: ContinueChatRequest get() = Default
  }
}
