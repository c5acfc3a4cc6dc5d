/*
 * Timeout block that gives the request, connect and socket timeouts one value, e.g. 3000 sets all
 * three to 3000 ms.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class RestoreArtifactVersionTimeoutBlock(private val timeoutMillis: Long) :
    Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeoutMillis
        config.connectTimeoutMillis = timeoutMillis
        config.socketTimeoutMillis = timeoutMillis
    }
}
