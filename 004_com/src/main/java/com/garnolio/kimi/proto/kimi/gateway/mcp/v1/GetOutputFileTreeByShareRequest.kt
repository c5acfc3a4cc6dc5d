/*
 * Carries the share identifier for an output file tree request, serialized under chatShareId; an
 * omitted field decodes as an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetOutputFileTreeByShareRequest(
  @SerialName("chatShareId")
  val chatShareId: String = "",
) {
  companion object {
    val Default: GetOutputFileTreeByShareRequest = GetOutputFileTreeByShareRequest()
    /**
     * JVM callers see this getter as getDefaultInstance.
     */
    @get:JvmName("getDefaultInstance")
    val default: GetOutputFileTreeByShareRequest get() = Default
  }
}
