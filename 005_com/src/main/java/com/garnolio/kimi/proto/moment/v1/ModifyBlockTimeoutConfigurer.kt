/*
 * Sets one timeout value on a Ktor timeout config, so the request, connect and socket limits all
 * share it.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ModifyBlockTimeoutConfigurer(
    private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(builder: HttpTimeoutConfig) {
        builder.requestTimeoutMillis = timeout
        builder.connectTimeoutMillis = timeout
        builder.socketTimeoutMillis = timeout
    }
}
