/*
 * Applies one timeout value to an HttpTimeoutConfig for the request, connect and socket limits
 * alike, so 3000 gives 3000 ms for each.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class CreateSlidesTaskTimeoutConfig(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override operator fun invoke(timeoutConfig: HttpTimeoutConfig) {
        timeoutConfig.apply {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
