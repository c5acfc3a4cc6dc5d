/*
 * Carries one string under the JSON key "url", which decodes as empty when absent; Default is one
 * shared empty instance, also reachable from Java as getDefaultInstance().
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class PublishDeploymentResponse(
  @SerialName("url")
  val url: String = "",
) {
  companion object {
    val Default: PublishDeploymentResponse = PublishDeploymentResponse()
    @get:JvmName("getDefaultInstance")
    val default: PublishDeploymentResponse get() = Default
  }
}
