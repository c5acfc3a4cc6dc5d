/*
 * Function object that copies one timeout value into the request, connect and socket timeouts of
 * an HttpTimeoutConfig, matching the inline timeout block used for requests.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

internal class SuspendGetKimiPlusListTimeoutConfig(private val timeoutMillis: Long) :
    (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeoutMillis
        config.connectTimeoutMillis = timeoutMillis
        config.socketTimeoutMillis = timeoutMillis
    }
}
