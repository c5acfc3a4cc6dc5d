/*
 * Timeout block that applies one millisecond value to the request, connect and socket limits
 * alike, so 3000 sets all three to 3000.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class RestoreArtifactVersionTimeoutBlock(private val timeout: Long):
    (HttpTimeoutConfig) -> Unit {
    override fun invoke(it: HttpTimeoutConfig) {
        it.requestTimeoutMillis = timeout
        it.connectTimeoutMillis = timeout
        it.socketTimeoutMillis = timeout
    }
}
