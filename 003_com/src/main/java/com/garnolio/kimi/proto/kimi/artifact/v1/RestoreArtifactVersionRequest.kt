/*
 * Serializable request pairing an artifactId with a version, both held as strings that default to
 * empty when omitted.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class RestoreArtifactVersionRequest(
    @SerialName("artifactId")
    val artifactId: String = "",
    @SerialName("version")
    val version: String = "",
)
