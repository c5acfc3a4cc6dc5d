/*
 * Carries a chat id and a version as the JSON fields "chatId" and "version"; a field missing from
 * the input decodes to an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class PublishDeploymentRequest(
  @SerialName("chatId")
  val chatId: String = "",
  @SerialName("version")
  val version: String = "",
) {
  companion object {
    val Default: PublishDeploymentRequest = PublishDeploymentRequest()
    /**
     * Java callers get the same shared Default through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: PublishDeploymentRequest get() = Default
  }
}
