/*
 * Holds a serializable request with one string field, artifactShareId, sent under a JSON key of
 * the same name.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeactivateArtifactShareRequest(
    @SerialName("artifactShareId")
    val artifactShareId: String = "",
) {
    override fun toString(): String = "DeactivateArtifactShareRequest(artifactShareId=$artifactShareId)"

    companion object {
        /**
         * One shared instance holding the default id; Java reads it through getDefaultInstance,
         * and Default returns that same object.
         */
        @get:JvmName("getDefaultInstance")
        val default: DeactivateArtifactShareRequest = DeactivateArtifactShareRequest()
        val Default: DeactivateArtifactShareRequest get() = default
    }
}
