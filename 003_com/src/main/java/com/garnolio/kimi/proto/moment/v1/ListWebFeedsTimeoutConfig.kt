/*
 * Applies one millisecond limit to the request, connect and socket timeouts; for example, 3000
 * sets all three.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ListWebFeedsTimeoutConfig(
    private val timeout: Long
) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
