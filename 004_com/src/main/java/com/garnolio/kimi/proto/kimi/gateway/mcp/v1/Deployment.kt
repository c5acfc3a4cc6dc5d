/*
 * Holds a deployment's version, page-content URL and download URL as a serializable,
 * Compose-stable value, with every field defaulting to an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class Deployment(
    @SerialName(value = "version")
    val version: String = "",
    @SerialName(value = "pageContentUrl")
    val pageContentUrl: String = "",
    @SerialName(value = "downloadUrl")
    val downloadUrl: String = "",
) {
    public companion object {
        /**
         * A shared all-default instance, which Java sees through the getDefaultInstance() getter.
         */
        public val Default: Deployment = Deployment()
        @get:JvmName("getDefaultInstance")
        val default: Deployment get() = Default
    }
}
