/*
 * Serializable response carrying one chat id, empty by default.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteChatResponse(
    @SerialName("chatId")
    val chatId: String = ""
) {
  companion object {
    val Default: DeleteChatResponse = DeleteChatResponse()
    /**
     * Java callers see this property as getDefaultInstance(), returning the same shared Default.
     */
    @get:JvmName("getDefaultInstance")
    val default: DeleteChatResponse get() = Default
  }
}
