/*
 * Create response carrying an optional artifact, read from the JSON key "artifact".
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CreateArtifactResponse(
    @SerialName("artifact") val _artifact: Artifact? = null,
) {
    /**
     * Returns a new default Artifact when the field is absent, so this getter never yields null.
     */
    val artifact: Artifact
        get() = _artifact ?: Artifact()

    /**
     * Tells an omitted artifact apart from a default one, which the getter above cannot.
     */
    val hasArtifact: Boolean
        get() = _artifact != null
}
