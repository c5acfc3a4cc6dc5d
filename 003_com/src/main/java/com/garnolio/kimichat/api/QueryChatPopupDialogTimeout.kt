/*
 * Applies one timeout value, in milliseconds, to the request, connect and socket limits of a Ktor
 * timeout config.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

class QueryChatPopupDialogTimeout(private val timeout: Long) :
    Function1<HttpTimeoutConfig, Unit> {
    /**
     * Overwrites whatever limits the config held before, so all three end up equal.
     */
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout

    }

}
