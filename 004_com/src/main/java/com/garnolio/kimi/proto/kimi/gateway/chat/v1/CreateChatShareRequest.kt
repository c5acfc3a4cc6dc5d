/*
 * Request data serialized under the keys chatId and messageIds, both empty by default;
 * messageIdsList and messageIdsCount read the same list.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request to share the given messages of a chat.
 */
@Serializable
@Stable
data class CreateChatShareRequest(
  @SerialName("chatId") val chatId: String = "",
  @SerialName("messageIds") val messageIds: List<String> = kimiListOf(),
) {
  val messageIdsList: List<String>
    get() = messageIds

  /**
   * Size of messageIds, so 0 for the default instance.
   */
  val messageIdsCount: Int
    get() = messageIds.size

  companion object {
    /**
     * Default has an empty chatId and an empty list, and is exposed to Java as
     * getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: CreateChatShareRequest = CreateChatShareRequest()
    val Default: CreateChatShareRequest get() = default
  }
}
