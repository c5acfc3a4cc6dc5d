/*
 * Holds a serializable list of Artifact values read from the "artifacts" key, or an empty list
 * when that key is missing.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class BatchGetArtifactsInMessagesResponse(
    @SerialName("artifacts")
    val artifacts: List<Artifact> = emptyList(),
) {
    val artifactsList: List<Artifact>
        get() = artifacts

    /**
     * This is the size of the list that artifactsList returns, so it is zero for an empty
     * response.
     */
    val artifactsCount: Int
        get() = artifacts.size
}
