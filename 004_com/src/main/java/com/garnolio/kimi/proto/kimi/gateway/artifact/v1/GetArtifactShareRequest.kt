/*
 * Serializable request naming an artifact share by share id and artifact id, and saying whether to
 * include content; every field defaults to empty or false.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetArtifactShareRequest(
  @SerialName("artifactShareId")
  val artifactShareId: String = "",
  @SerialName("artifactId")
  val artifactId: String = "",
  @SerialName("includeContent")
  val includeContent: Boolean = false,
) {
  companion object {
    val Default: GetArtifactShareRequest = GetArtifactShareRequest()
    /**
     * Java callers reach Default through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: GetArtifactShareRequest get() = Default
  }
}
