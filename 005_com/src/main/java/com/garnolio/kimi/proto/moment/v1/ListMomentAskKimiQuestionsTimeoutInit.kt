/*
 * A timeout configuration block that applies one millisecond value to the request, connect and
 * socket limits of an HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

class ListMomentAskKimiQuestionsTimeoutInit(
    private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(timeOutConfig: HttpTimeoutConfig) {
        timeOutConfig.requestTimeoutMillis = timeout
        timeOutConfig.connectTimeoutMillis = timeout
        timeOutConfig.socketTimeoutMillis = timeout
    }
}
