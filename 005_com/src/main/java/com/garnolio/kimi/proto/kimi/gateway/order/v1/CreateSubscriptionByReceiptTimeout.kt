/*
 * Timeout block for the Ktor timeout plugin that copies one millisecond value onto all three
 * limits.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.plugins.HttpTimeoutConfig

/**
 * Unlike the inline block, this class does no positive check, so a caller passing zero sets zero
 * on each limit.
 */
class CreateSubscriptionByReceiptTimeout(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(builder: HttpTimeoutConfig) {
        builder.apply {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
        }
    }
}
