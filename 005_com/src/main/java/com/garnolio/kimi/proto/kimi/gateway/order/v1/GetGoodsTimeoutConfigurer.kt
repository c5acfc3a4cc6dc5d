/*
 * Applies one timeout value, in milliseconds, to all three limits of a Ktor HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class GetGoodsTimeoutConfigurer(
    private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(configBuilder: HttpTimeoutConfig) {
        configBuilder.apply {
            // All three limits share one value, so 5000 caps the whole request, the connect and
            // each socket wait at 5 s.
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
