/*
 * Applies one millisecond value to the request, connect and socket timeouts of an
 * HttpTimeoutConfig, for use as a timeout block.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class UpdateMomentTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(builder: HttpTimeoutConfig) {
        builder.requestTimeoutMillis = timeout
        builder.connectTimeoutMillis = timeout
        builder.socketTimeoutMillis = timeout
    }
}
