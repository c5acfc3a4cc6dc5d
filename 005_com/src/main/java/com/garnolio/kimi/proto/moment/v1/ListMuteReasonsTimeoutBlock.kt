/*
 * A timeout block that applies one millisecond value to the request, connect and socket timeouts
 * of an HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

internal class ListMuteReasonsTimeoutBlock(private val timeout: Long):(HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) = (config).run {
        requestTimeoutMillis = timeout
        connectTimeoutMillis = timeout
        socketTimeoutMillis = timeout
    }


}
