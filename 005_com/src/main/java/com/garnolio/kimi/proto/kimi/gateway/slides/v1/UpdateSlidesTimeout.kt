/*
 * Timeout configurator that applies one millisecond value to the request, connect and socket
 * limits of an HttpTimeoutConfig, e.g. 3000 for all three.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class UpdateSlidesTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(builder: HttpTimeoutConfig) {
        builder.requestTimeoutMillis = timeout
        builder.connectTimeoutMillis = timeout
        builder.socketTimeoutMillis = timeout
    }
}
