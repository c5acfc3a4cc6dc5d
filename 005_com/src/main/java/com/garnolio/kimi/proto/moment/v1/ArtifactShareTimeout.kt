/*
 * Applies one timeout value, in milliseconds, to the request, connect and socket limits of an HTTP
 * timeout configuration.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ArtifactShareTimeout(
    private val timeout: Long
) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(p1: HttpTimeoutConfig) {
        p1.requestTimeoutMillis = timeout
        p1.connectTimeoutMillis = timeout
        p1.socketTimeoutMillis = timeout
    }
}
