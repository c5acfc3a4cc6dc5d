/*
 * Request that names a chat and a message. chatId is nullable so that its presence can be tracked,
 * while messageId defaults to an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

@kotlinx.serialization.Serializable
@androidx.compose.runtime.Stable
data class GetMessageRecommendPromptsRequest(
  @kotlinx.serialization.SerialName("chatId")
  val _chatId: String? = null,
  @kotlinx.serialization.SerialName("messageId")
  val messageId: String = ""
) {

  /**
   * When chatId is unset this returns "", so use hasChatId to tell an absent chat from an empty
   * one.
   */
  val chatId: String
    get() = _chatId ?: ""

  val hasChatId: Boolean
    get() = _chatId != null

  companion object {

    private val Default: GetMessageRecommendPromptsRequest = GetMessageRecommendPromptsRequest()

    val default: GetMessageRecommendPromptsRequest
      get() = Default
  }
}
