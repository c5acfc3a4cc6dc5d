/*
 * Applies one timeout value to the request, connect and socket limits of a Ktor timeout
 * configuration.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ListSimilarMomentsTimeout(private val timeout: Long): (HttpTimeoutConfig) -> Unit {
    override fun invoke(u: HttpTimeoutConfig) {
        u.requestTimeoutMillis = timeout
        u.connectTimeoutMillis = timeout
        u.socketTimeoutMillis = timeout
    }
}
