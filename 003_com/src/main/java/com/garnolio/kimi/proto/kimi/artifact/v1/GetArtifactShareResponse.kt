/*
 * Holds an optional ArtifactShare under the JSON key artifactShare, which stays null when the key
 * is absent.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetArtifactShareResponse(
    @SerialName("artifactShare")
    val _artifactShare: ArtifactShare? = null,
) {
    /**
     * Non-nullable accessor - returns default instance if not set.
     */
    val artifactShare: ArtifactShare
        get() = _artifactShare ?: ArtifactShare()
    
    /**
     * Only this flag tells an absent share apart from one equal to the default ArtifactShare().
     */
    val hasArtifactShare: Boolean
        get() = _artifactShare != null
}
