/*
 * Decodes the "artifactShare" JSON field as nullable and exposes a presence flag plus a non-null
 * accessor.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** ShareArtifactResponse returns the artifact share record. */
@Serializable
@Stable
public data class ShareArtifactResponse(
  @SerialName("artifactShare")
  val _artifactShare: ArtifactShare? = null,
) {
  public val hasArtifactShare: Boolean get() = _artifactShare != null
  /**
   * An absent share yields a fresh default ArtifactShare, so use hasArtifactShare to detect
   * absence.
   */
  public val artifactShare: ArtifactShare get() = _artifactShare ?: ArtifactShare()
}
