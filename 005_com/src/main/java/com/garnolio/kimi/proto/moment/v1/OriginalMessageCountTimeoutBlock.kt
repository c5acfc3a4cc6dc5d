/*
 * Applies one captured timeout value, in milliseconds, to the request, connect and socket limits
 * of a Ktor timeout configuration.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class OriginalMessageCountTimeoutBlock(
    private val timeout: Long,
) : Function1<HttpTimeoutConfig, Unit> {

    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
