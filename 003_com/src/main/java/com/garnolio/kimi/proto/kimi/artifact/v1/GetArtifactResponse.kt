/*
 * Serializable response carrying an optional artifact, read through non-null and presence
 * accessors.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetArtifactResponse(
    @SerialName("artifact")
    val _artifact: Artifact? = null,
) {
    /**
     * Falls back to a default Artifact when absent; use hasArtifact to tell the two apart.
     */
    val artifact: Artifact get() = _artifact ?: Artifact()

    val hasArtifact: Boolean get() = _artifact != null
}
