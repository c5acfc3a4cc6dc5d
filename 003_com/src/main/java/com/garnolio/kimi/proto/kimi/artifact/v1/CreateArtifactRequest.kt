package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request to create a new artifact.
 */
@Serializable
@Stable
data class CreateArtifactRequest(
  @Suppress("PropertyName")
  @SerialName("artifact")
  public val _artifact: Artifact? = null,
) {
  // Falls back to a default artifact when none is set.
  public val artifact: Artifact
    get() = _artifact ?: Artifact()

  /**
   * Only this tells a missing artifact apart, since artifact is never null and yields a default
   * when unset.
   */
  public val hasArtifact: Boolean
    get() = _artifact != null
}
