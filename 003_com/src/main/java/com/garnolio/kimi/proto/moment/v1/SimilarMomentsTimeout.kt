/*
 * Sets one timeout value, in milliseconds, as the request, connect and socket limits of a Ktor
 * timeout config.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class SimilarMomentsTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(cfg: HttpTimeoutConfig) {
        cfg.requestTimeoutMillis = timeout
        cfg.connectTimeoutMillis = timeout
        cfg.socketTimeoutMillis = timeout
    }
}
