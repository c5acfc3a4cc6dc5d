/*
 * Timeout block as a reusable function object that applies one millisecond value to the request,
 * connect and socket timeouts of the given HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class UpdateArtifactTimeoutConfigurer(private val timeout: Long): Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(p1: HttpTimeoutConfig) {
        p1.requestTimeoutMillis = timeout
        p1.connectTimeoutMillis = timeout
        p1.socketTimeoutMillis = timeout
    }
}
