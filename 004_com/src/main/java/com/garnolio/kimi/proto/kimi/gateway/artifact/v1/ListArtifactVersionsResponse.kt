/*
 * Serializable response holding a list of Artifact values. The artifactsList and artifactsCount
 * properties are read-only views computed from that one list, so they stay in step with it.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListArtifactVersionsResponse(
  @SerialName("artifacts")
  public val artifacts: List<Artifact> = kimiListOf(),
) {
  public val artifactsList: List<Artifact>
    get() = artifacts

  /**
   * Computed from artifacts.size on each read rather than stored, so it cannot drift from the
   * list.
   */
  public val artifactsCount: Int
    get() = artifacts.size

  public companion object {
    public val Default: ListArtifactVersionsResponse = ListArtifactVersionsResponse()
    @get:JvmName("getDefaultInstance")
    val default: ListArtifactVersionsResponse get() = Default
  }
}
