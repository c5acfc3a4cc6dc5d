/*
 * Serializable request that carries the chatId whose deployment is unpublished; chatId defaults to
 * empty and is serialized as chatId.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 取消发布 */
@Stable
@Serializable
data class UnpublishDeploymentRequest(
  @SerialName("chatId")
  val chatId: String = "",
) {
  companion object {
    /**
     * A single shared all-default instance, returned by default.
     */
    private val Default = UnpublishDeploymentRequest()

    val default: UnpublishDeploymentRequest get() = Default
  }
}
