/*
 * Timeout block that sets one millisecond value as the request, connect and socket timeouts of an
 * HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class CopyArtifactsRpcCallTimeoutBlock(private val timeout: Long) :
    (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
