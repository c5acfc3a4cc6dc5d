/*
 * Timeout-plugin callback that sets the request, connect and socket timeouts to the same
 * millisecond value given at construction.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ListFeedsTimeoutConfigurer(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(t: HttpTimeoutConfig) {
        t.requestTimeoutMillis = timeout
        t.connectTimeoutMillis = timeout
        t.socketTimeoutMillis = timeout
    }
}
