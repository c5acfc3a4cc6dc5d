/*
 * Serializable request holding a single share id, which defaults to an empty string when not set.
 * The companion keeps one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetArtifactByShareIDRequest(
    @SerialName(value = "artifactShareId")
    val artifactShareId: String = "",
) {
    public companion object {
        public val Default: GetArtifactByShareIDRequest = GetArtifactByShareIDRequest()
        /**
         * The JvmName makes Java callers see this getter as getDefaultInstance(), and it returns
         * the same Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetArtifactByShareIDRequest get() = Default
    }
}
