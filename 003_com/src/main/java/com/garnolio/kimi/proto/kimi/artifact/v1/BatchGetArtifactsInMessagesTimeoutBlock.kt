/*
 * When invoked, applies one millisecond value to the request, connect and socket timeouts of an
 * HttpTimeoutConfig, so all three share the same limit.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class BatchGetArtifactsInMessagesTimeoutBlock(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
