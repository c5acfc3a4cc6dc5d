package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

// Kotlin：TimeoutConfig 配置
fun CreateSubscriptionTimeoutBlock(timeoutMillis: Long): (HttpTimeoutConfig) -> Unit = {
    it.requestTimeoutMillis = timeoutMillis
    it.connectTimeoutMillis = timeoutMillis
    it.socketTimeoutMillis = timeoutMillis
}
