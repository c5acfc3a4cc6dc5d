package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

/**
 * Sets request, connect and socket timeouts to the same value in milliseconds.
 */
class GetArtifactShareTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(p1: HttpTimeoutConfig) {
        p1.requestTimeoutMillis = timeout
        p1.connectTimeoutMillis = timeout
        p1.socketTimeoutMillis = timeout
    }
}
