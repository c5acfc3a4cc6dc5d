/*
 * Applies one timeout value in milliseconds to the request, connect and socket timeouts of an
 * HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class DeleteMomentTimeout(
    private val timeout: Long
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(it: HttpTimeoutConfig) {
        it.requestTimeoutMillis = timeout
        it.connectTimeoutMillis = timeout
        it.socketTimeoutMillis = timeout
    }
}
