/*
 * Wraps an optional artifact for serialization; artifact yields a new default Artifact() when none
 * was set, and hasArtifact reports whether one was.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UpdateArtifactResponse(
  @SerialName(value = "artifact")
  val _artifact: Artifact? = null,
) {
  val artifact: Artifact
    get() = _artifact ?: Artifact()

  val hasArtifact: Boolean
    get() = _artifact != null
}
