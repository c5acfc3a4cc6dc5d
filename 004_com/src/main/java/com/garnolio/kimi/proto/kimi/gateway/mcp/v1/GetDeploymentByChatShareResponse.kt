/*
 * Serializable response holding an optional deployment and a download URL; the raw nullable field
 * keeps an absent deployment distinct from a default one.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetDeploymentByChatShareResponse(
    @SerialName("deployment")
    val _deployment: Deployment? = null,
    @SerialName("downloadUrl")
    val downloadUrl: String = "",
) {
    /**
     * Never null: a missing deployment reads as Deployment.Default, so use hasDeployment to detect
     * absence.
     */
    val deployment: Deployment get() = _deployment ?: Deployment.Default
    val hasDeployment: Boolean get() = _deployment != null

    companion object {
        val Default = GetDeploymentByChatShareResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetDeploymentByChatShareResponse get() = Default
    }
}
