/*
 * Applies one millisecond value to the request, connect and socket timeouts. For example, 3000
 * sets all three limits to 3000.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ListArtifactVersionsTimeoutConfigurer(
    private val timeoutMillis: Long,
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(timeout: HttpTimeoutConfig) {
        timeout.requestTimeoutMillis = timeoutMillis
        timeout.connectTimeoutMillis = timeoutMillis
        timeout.socketTimeoutMillis = timeoutMillis
    }
}
