/*
 * Immutable serializable request holding an artifact ID and version; any field left out when it is
 * deserialized becomes an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * 分享制品请求.
 */
@Serializable
@Stable
data class ShareArtifactRequest(
    /**
     * 制品ID.
     */
    val artifactId: String = "",
    /**
     * 版本.
     */
    val version: String = "",
) {
    companion object {
        @get:JvmName("getDefaultInstance")
        val default = ShareArtifactRequest()
        /**
         * Returns the same shared instance as default.
         */
        val Default: ShareArtifactRequest get() = default
    }
}
