/*
 * Serializable response holding at most one ArtifactShare under the JSON key artifactShare; the
 * nullable property keeps what was decoded, and the two getters read from it.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.ArtifactShare
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetArtifactShareResponse(
  @SerialName("artifactShare")
  val _artifactShare: ArtifactShare? = null,
) {
  /**
   * Never null: an absent share reads as ArtifactShare(); hasArtifactShare tells absence
   * from a default-valued share.
   */
  val artifactShare: ArtifactShare
    get() = _artifactShare ?: ArtifactShare()

  val hasArtifactShare: Boolean
    get() = _artifactShare != null

  companion object {
    /**
     * Default has no share, so hasArtifactShare is false and artifactShare returns
     * ArtifactShare().
     */
    val Default: GetArtifactShareResponse = GetArtifactShareResponse()
    @get:JvmName("getDefaultInstance")
    val default: GetArtifactShareResponse get() = Default
  }
}
