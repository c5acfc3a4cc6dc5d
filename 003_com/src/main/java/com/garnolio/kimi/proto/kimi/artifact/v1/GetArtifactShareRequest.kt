/*
 * Serializable request naming an artifact share and an artifact by ID, plus a content flag; every
 * field has a default, so decoding tolerates missing keys.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetArtifactShareRequest(
    @SerialName("artifactShareId")
    val artifactShareId: String = "",
    @SerialName("artifactId")
    val artifactId: String = "",
    @SerialName("includeContent")
    val includeContent: Boolean = false,
)
