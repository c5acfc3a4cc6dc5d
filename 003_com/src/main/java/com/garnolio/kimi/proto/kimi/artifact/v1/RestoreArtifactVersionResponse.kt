/*
 * Decodes the "artifact" JSON field as nullable and exposes a presence flag plus a non-null view.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** RestoreArtifactVersionResponse carries the restored artifact. */
@Serializable
@Stable
public data class RestoreArtifactVersionResponse(
  @SerialName("artifact")
  val _artifact: Artifact? = null,
) {
  public val hasArtifact: Boolean get() = _artifact != null
  /**
   * A missing artifact yields a new default Artifact, which looks the same as a real one unless
   * hasArtifact is checked.
   */
  public val artifact: Artifact get() = _artifact ?: Artifact()
}
