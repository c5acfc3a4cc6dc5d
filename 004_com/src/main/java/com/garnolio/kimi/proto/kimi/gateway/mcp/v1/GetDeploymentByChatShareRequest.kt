/*
 * Serializable request carrying a chat share id and a version, both empty strings when absent; the
 * companion keeps one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetDeploymentByChatShareRequest(
    @SerialName("chatShareId")
    val chatShareId: String = "",
    @SerialName("version")
    val version: String = "",
) {
    companion object {
        val Default = GetDeploymentByChatShareRequest()
        /**
         * Exposes Default to Java callers as getDefaultInstance(); every read returns that same
         * object.
         */
        @get:JvmName("getDefaultInstance")
        val default: GetDeploymentByChatShareRequest get() = Default
    }
}
