/*
 * Serializable response holding one optional artifact under the serial name "artifact"; the
 * companion keeps one shared empty instance for callers that need a default response.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.artifact.v1.Artifact
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UpdateArtifactResponse(
    @SerialName("artifact") public val _artifact: Artifact? = null,
) {
    /**
     * Absent artifact reads as Artifact(); use hasArtifact to know whether the response
     * actually carried one.
     */
    public val artifact: Artifact
        get() = _artifact ?: Artifact()

    /**
     * True only when _artifact was supplied, even if it equals Artifact().
     */
    public val hasArtifact: Boolean
        get() = _artifact != null

    public companion object {
        /**
         * Java callers reach this as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        public val default: UpdateArtifactResponse = UpdateArtifactResponse()
        val Default: UpdateArtifactResponse get() = default
    }
}
