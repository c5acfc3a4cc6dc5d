/*
 * Timeout block for Ktor's HttpTimeout plugin that sets the request, connect and socket limits to
 * one millisecond value, so 3000 gives 3000 ms for each.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ShareArtifactTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
