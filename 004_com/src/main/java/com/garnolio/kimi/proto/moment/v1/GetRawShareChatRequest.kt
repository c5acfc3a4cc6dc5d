/*
 * Serializable request naming one chat share by chatShareId, which defaults to an empty string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取原始分享聊天记录
 */
@Serializable
@Stable
data class GetRawShareChatRequest(
  @SerialName("chatShareId")
  val chatShareId: String = ""
) {
  companion object {
    /**
     * Equals the no-argument instance.
     */
    val Default: GetRawShareChatRequest = GetRawShareChatRequest(
      chatShareId = ""
    )
  }
}
