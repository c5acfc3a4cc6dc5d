/*
 * Applies one timeout value, in milliseconds, to the request, connect and socket timeouts of a
 * Ktor HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.plugins.HttpTimeoutConfig

public class CreateSlidesTimeoutConfigurer(
    private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
