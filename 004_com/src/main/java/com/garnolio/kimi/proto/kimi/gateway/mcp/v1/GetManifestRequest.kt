/*
 * Serializable request carrying one chat id, empty by default, with a single shared default
 * instance exposed through the companion.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetManifestRequest(
    val chatId: String = "",
) {
    public companion object {
        public val default: GetManifestRequest
            get() = Default
    }
}

private val Default: GetManifestRequest = GetManifestRequest()
