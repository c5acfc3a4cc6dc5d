/*
 * Serializable, Compose-stable request carrying one artifact share id, which is empty by default.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ActivateArtifactShareRequest(
    val artifactShareId: String = "",
) {
    companion object {
        /**
         * Java sees this as getDefaultInstance(); Default below returns the same object.
         */
        @get:JvmName("getDefaultInstance")
        val default: ActivateArtifactShareRequest = ActivateArtifactShareRequest()
        val Default: ActivateArtifactShareRequest get() = default
    }
}
