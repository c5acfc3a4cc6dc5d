/*
 * Applies one millisecond value to the request, connect and socket timeouts of a Ktor timeout
 * configuration, so all three limits match.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ActivateArtifactShareTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {

    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }

}
