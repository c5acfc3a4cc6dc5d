/*
 * Holds an optional artifact and its owner id, decoded by kotlinx.serialization; a missing field
 * becomes null or an empty string.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetArtifactByShareIDResponse(
    @SerialName("artifact")
    public val `_artifact`: Artifact? = null,
    @SerialName("ownerId")
    public val ownerId: String = "",
) {
    /**
     * Never null: yields a default Artifact when none was sent, so check hasArtifact to tell
     * absence apart.
     */
    public val artifact: Artifact
        get() = `_artifact` ?: Artifact()

    public val hasArtifact: Boolean
        get() = `_artifact` != null
}
