/*
 * Acts as a timeout-configuration callback that applies one millisecond value to the request,
 * connect and socket limits alike.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ListDefaultShowcasesTimeout(
    private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.apply {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
