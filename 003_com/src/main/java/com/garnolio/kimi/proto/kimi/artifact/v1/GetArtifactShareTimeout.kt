/*
 * Sets the request, connect and socket limits of a Ktor timeout config to one value, so 3000 makes
 * all three 3000 ms.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class GetArtifactShareTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
