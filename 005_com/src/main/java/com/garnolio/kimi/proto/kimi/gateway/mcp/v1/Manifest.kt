package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Deployments of an OK Computer chat's output site: every version that can be previewed, which
 * one is live (publishedVersion, empty when none) and the public address of the live one.
 */
@Serializable
@Stable
public data class Manifest(
    @SerialName("deployments")
    val deployments: List<Deployment> = kimiListOf(),
    @SerialName("publishedVersion")
    val publishedVersion: String = "",
    @SerialName("publicUrl")
    val publicUrl: String = "",
) {
    /**
     * Alias of deployments. deploymentsCount below is its size, 0 when none were sent.
     */
    public val deploymentsList: List<Deployment>
        get() = deployments

    public val deploymentsCount: Int
        get() = deployments.size

    public companion object {
        /**
         * No deployments and nothing published.
         */
        public val Default: Manifest = Manifest()

        /**
         * JVM callers get this same shared Default through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        public val default: Manifest get() = Default
    }
}
