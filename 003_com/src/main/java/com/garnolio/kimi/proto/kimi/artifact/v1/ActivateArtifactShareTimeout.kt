/*
 * Applies a single timeout in milliseconds to the request, connect and socket limits alike. For
 * example, 30000 gives each limit 30 seconds.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ActivateArtifactShareTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
