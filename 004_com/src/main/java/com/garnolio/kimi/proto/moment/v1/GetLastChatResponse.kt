/*
 * Holds a serializable chat result whose fields all have defaults, and keeps one shared default
 * instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetLastChatResponse(
  val chatId: String = "",
  val rawMessage: String = "",
  val chatType: ChatType = ChatType.forNumber(0),
) {
  val chatTypeValue: Int
    get() = chatType.number

  companion object {
    /**
     * Java callers reach this property as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: GetLastChatResponse = GetLastChatResponse()
    val Default: GetLastChatResponse get() = default
  }
}
