/*
 * Serializable request that pairs a moment ID with a chat ID under the keys momentId and chatId;
 * omitted fields decode as empty strings.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetOriginalMessageCountRequest(
  @SerialName("momentId")
  val momentId: String = "",
  @SerialName("chatId")
  val chatId: String = ""
) {
  companion object {
    /**
     * Default equals a request built with no arguments and is shared rather than rebuilt on each
     * access.
     */
    @JvmStatic
    val Default: GetOriginalMessageCountRequest = GetOriginalMessageCountRequest()
    @get:JvmName("getDefaultInstance")
    val default: GetOriginalMessageCountRequest get() = Default
  }
}
