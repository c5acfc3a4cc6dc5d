/*
 * Sets the request, connect and socket timeouts all to one value; unlike the search call, it
 * applies zero or negative values too.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class SuggestSearchQueryTimeoutConfig(
    private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
