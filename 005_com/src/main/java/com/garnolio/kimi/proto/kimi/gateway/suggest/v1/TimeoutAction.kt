/*
 * Applies one millisecond value to Ktor's request, connect and socket timeouts when passed to the
 * timeout request extension.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.client.plugins.HttpTimeoutConfig

import kotlin.Unit

class TimeoutAction(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(timeoutConfig: HttpTimeoutConfig) {
        timeoutConfig.requestTimeoutMillis = timeout
        timeoutConfig.connectTimeoutMillis = timeout
        timeoutConfig.socketTimeoutMillis = timeout
    }
}
