/*
 * Applies one millisecond value to the request, connect and socket timeouts of a Ktor timeout
 * config, so 5000 sets all three to 5000.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class CreateArtifactTimeoutBlock(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
