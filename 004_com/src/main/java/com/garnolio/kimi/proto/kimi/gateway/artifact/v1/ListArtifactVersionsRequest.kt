/*
 * Serializable request carrying one artifact id, which defaults to an empty string when the field
 * is omitted.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListArtifactVersionsRequest(
  @SerialName("artifactId")
  public val artifactId: String = "",
) {
  public companion object {
    public val Default: ListArtifactVersionsRequest = ListArtifactVersionsRequest()
    /**
     * Exposes the shared Default instance to Java callers under the getter name
     * getDefaultInstance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListArtifactVersionsRequest get() = Default
  }
}
