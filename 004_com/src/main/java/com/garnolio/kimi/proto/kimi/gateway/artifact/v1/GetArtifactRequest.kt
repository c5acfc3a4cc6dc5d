/*
 * Holds a serializable request with an artifact id, a version and an includeContent flag; every
 * field has a default, so GetArtifactRequest() is the all-defaults value.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetArtifactRequest(
    @SerialName("artifactId")
    val artifactId: String = "",
    @SerialName("version")
    val version: String = "",
    @SerialName("includeContent")
    val includeContent: Boolean = false
) {
    companion object {
        val Default = GetArtifactRequest()
        /**
         * Java callers see this getter as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetArtifactRequest get() = Default
    }
}
