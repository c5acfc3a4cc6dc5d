package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of copying artifacts.
 */
@Serializable
@Stable
data class CopyArtifactsResponse(
  /**
   * map of source artifact Id to target artifact id.
   */
  @Suppress("PropertyName")
  @SerialName("artifactId")
  public val artifactId: Map<String, String> = emptyMap(),
  /**
   * additional mappings of source artifact Id to target artifact id.
   */
  @Suppress("PropertyName")
  @SerialName("artifactIdMap")
  public val artifactIdMap: Map<String, String> = emptyMap(),
) {
  /**
   * Counts only artifactId entries, so an empty map gives zero even when artifactIdMap holds
   * mappings.
   */
  public val artifactIdCount: Int
    get() = artifactId.size

  /**
   * Returns the same map as artifactIdMap under a second name; the two are never merged with
   * artifactId.
   */
  public val artifactIdMapMap: Map<String, String>
    get() = artifactIdMap

  public val artifactIdMapCount: Int
    get() = artifactIdMap.size
}
