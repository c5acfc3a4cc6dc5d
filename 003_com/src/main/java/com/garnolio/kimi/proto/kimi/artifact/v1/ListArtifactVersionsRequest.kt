/*
 * Carries the artifactId for a version-list request; an absent artifactId key decodes as the empty
 * string.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListArtifactVersionsRequest(
    @SerialName("artifactId")
    val artifactId: String = "",
)
