/*
 * Serializable response wrapping a list of Artifact values that is empty when the "artifacts"
 * field is missing.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListArtifactsResponse(
    @SerialName("artifacts")
    val artifacts: List<Artifact> = emptyList(),
) {
    /**
     * Both getters read the same list, so an empty response gives an empty list and a count of 0.
     */
    val artifactsList: List<Artifact>
        get() = artifacts

    val artifactsCount: Int
        get() = artifacts.size
}
