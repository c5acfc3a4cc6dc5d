package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

/**
 * Timeout block that applies the same millisecond value to the request, connect and socket
 * timeouts of HttpTimeoutConfig.
 */
internal class DeactivateArtifactShareRpcCallTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit>  {
    override fun invoke(builder: HttpTimeoutConfig) {
        builder.requestTimeoutMillis = timeout
        builder.connectTimeoutMillis = timeout
        builder.socketTimeoutMillis = timeout
    }
}
