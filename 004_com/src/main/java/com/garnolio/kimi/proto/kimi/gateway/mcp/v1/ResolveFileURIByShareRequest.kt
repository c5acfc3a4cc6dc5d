/*
 * Serializable request that pairs a chat share id with a file URI; both default to empty strings,
 * so a JSON body missing either field still decodes.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ResolveFileURIByShareRequest(
    @SerialName("chatShareId")
    public val chatShareId: String = "",
    @SerialName("fileUri")
    public val fileUri: String = "",
) {
    public companion object {
        public val Default: ResolveFileURIByShareRequest = ResolveFileURIByShareRequest()
        /**
         * Exposes Default to Java callers as getDefaultInstance(), returning the same shared
         * instance on every call.
         */
        @get:JvmName("getDefaultInstance")
        val default: ResolveFileURIByShareRequest get() = Default
    }
}
