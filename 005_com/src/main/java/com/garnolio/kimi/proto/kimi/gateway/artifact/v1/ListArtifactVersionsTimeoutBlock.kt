/*
 * Timeout configuration block that sets the request, connect and socket limits all to the same
 * millisecond value each time it runs.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ListArtifactVersionsTimeoutBlock(private val timeout: Long) :
    (HttpTimeoutConfig) -> Unit {
    override fun invoke(receiver: HttpTimeoutConfig) {
        receiver.requestTimeoutMillis = timeout
        receiver.connectTimeoutMillis = timeout
        receiver.socketTimeoutMillis = timeout
    }
}
