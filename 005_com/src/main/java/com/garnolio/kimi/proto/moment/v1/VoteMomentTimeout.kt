/*
 * Timeout callback that writes one millisecond value into the request, connect and socket timeouts
 * of an HttpTimeoutConfig, matching the inline timeout block in updateMomentRpcCall.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

import kotlin.Unit
import kotlin.jvm.functions.Function1

class VoteMomentTimeout(private val timeout: Long) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
