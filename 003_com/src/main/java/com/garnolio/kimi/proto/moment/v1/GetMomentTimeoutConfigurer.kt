/*
 * Sets the request, connect and socket timeouts of a Ktor HttpTimeoutConfig to one shared
 * millisecond value.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class GetMomentTimeoutConfigurer(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }

}
