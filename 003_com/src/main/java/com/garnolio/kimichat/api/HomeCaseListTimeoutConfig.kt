/*
 * Timeout block that sets the request, connect and socket timeouts to the same millisecond value.
 */
package com.garnolio.kimichat.api

import io.ktor.client.plugins.HttpTimeoutConfig

/**
 * 配置超时
 */
class HomeCaseListTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(it: HttpTimeoutConfig) {
        it.requestTimeoutMillis = timeout
        it.connectTimeoutMillis = timeout
        it.socketTimeoutMillis = timeout
    }
}
