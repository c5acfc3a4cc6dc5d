/*
 * Serializable response carrying a download URL under the JSON key downloadUrl; its empty default
 * lets decoding succeed when the field is absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ResolveFileURIByShareResponse(
    @SerialName("downloadUrl")
    public val downloadUrl: String = "",
) {
    public companion object {
        public val Default: ResolveFileURIByShareResponse = ResolveFileURIByShareResponse()
        @get:JvmName("getDefaultInstance")
        val default: ResolveFileURIByShareResponse get() = Default
    }
}
