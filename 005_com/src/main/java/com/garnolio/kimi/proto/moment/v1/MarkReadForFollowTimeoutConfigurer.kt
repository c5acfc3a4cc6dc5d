/*
 * Applies one timeout value to all three Ktor limits, so 5000 gives request, connect and socket
 * timeouts of 5000 ms.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class MarkReadForFollowTimeoutConfigurer(val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
