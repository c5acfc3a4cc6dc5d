/*
 * Applies one millisecond value to the request, connect and socket timeouts of an
 * HttpTimeoutConfig when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class UnMuteTimeoutBlock(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }

}
