/*
 * Serializable response carrying one message count, read from the key messageCount and zero when
 * that key is absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetOriginalMessageCountResponse(
  @SerialName("messageCount")
  val messageCount: Int = 0
) {
  companion object {
    /**
     * Equals GetOriginalMessageCountResponse() with no arguments.
     */
    val Default: GetOriginalMessageCountResponse = GetOriginalMessageCountResponse(
      messageCount = 0
    )
  }
}
