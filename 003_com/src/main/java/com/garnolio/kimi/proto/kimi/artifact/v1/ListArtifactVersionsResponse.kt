/*
 * Holds the artifacts from a version-list response; a missing artifacts key decodes as an empty
 * list.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListArtifactVersionsResponse(
    @SerialName("artifacts")
    val artifacts: List<Artifact> = emptyList(),
) {
    /**
     * Returns the same list as artifacts, so artifactsCount is 0 when the key was missing.
     */
    val artifactsList: List<Artifact>
        get() = artifacts
    
    val artifactsCount: Int
        get() = artifacts.size
}
