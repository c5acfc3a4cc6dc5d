/*
 * Holds an optional artifact and update mask for serialization; the plain getters never return
 * null and fall back to defaults instead.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UpdateArtifactRequest(
  @SerialName(value = "artifact")
  val _artifact: Artifact? = null,
  @SerialName(value = "updateMask")
  val _updateMask: String? = null,
) {
  val artifact: Artifact
    get() = _artifact ?: Artifact()

  val hasArtifact: Boolean
    get() = _artifact != null

  val updateMask: String
    get() = _updateMask ?: ""

  /**
   * Only this flag tells a missing mask apart from an explicitly sent empty string.
   */
  val hasUpdateMask: Boolean
    get() = _updateMask != null
}
