/*
 * Applies one timeout value, in milliseconds, to the request, connect and socket limits of a Ktor
 * timeout configuration.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class FeaturedWebFeedsTimeout(private val timeout: Long)
    : (HttpTimeoutConfig) -> Unit {
    override fun invoke(t: HttpTimeoutConfig) {
        t.requestTimeoutMillis = timeout
        t.connectTimeoutMillis = timeout
        t.socketTimeoutMillis = timeout
    }
}
