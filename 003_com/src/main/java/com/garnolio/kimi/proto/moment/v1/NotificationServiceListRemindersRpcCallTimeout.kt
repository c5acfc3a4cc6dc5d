package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig

private class NotificationServiceListRemindersRpcCallTimeout(
    private val timeout: Long,
) : (HttpTimeoutConfig) -> Unit {

    /**
     * One value bounds the whole request, the connect and each socket read, all in milliseconds.
     */
    override fun invoke(p1: HttpTimeoutConfig) {
        p1.requestTimeoutMillis = timeout
        p1.connectTimeoutMillis = timeout
        p1.socketTimeoutMillis = timeout
    }
}
