/*
 * Serializable response pairing an optional artifact with an owner id. A nullable backing field
 * keeps an absent artifact distinct from an empty one. The accessors below read that field.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable

import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetArtifactByShareIDResponse(
    @SerialName(value = "artifact")
    val _artifact: Artifact? = null,
    @SerialName(value = "ownerId")
    val ownerId: String = "",
) {
    /**
     * Never null: a missing artifact reads as Artifact(), so check hasArtifact to tell
     * absent from default.
     */
    public val artifact: Artifact
        get() = _artifact ?: Artifact()

    /**
     * True only when an artifact was set or decoded, even if that artifact equals Artifact().
     */
    public val hasArtifact: Boolean
        get() = _artifact != null

    public companion object {
        public val Default: GetArtifactByShareIDResponse = GetArtifactByShareIDResponse()
        /**
         * Java sees this getter as getDefaultInstance(), which returns the shared Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetArtifactByShareIDResponse get() = Default
    }
}
