/*
 * Applies one timeout in milliseconds to the whole request, the connect step and socket
 * inactivity, as a function handed to the timeout configuration.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.plugins.HttpTimeoutConfig

/**
 * 流式请求采用 post 请求，此处统一设置超时
 */
class KimiNet2ApiPostStreamTimeout(private val timeout: Long) :
    (HttpTimeoutConfig) -> Unit {
    override fun invoke(config: HttpTimeoutConfig) {
        config.requestTimeoutMillis = timeout
        config.connectTimeoutMillis = timeout
        config.socketTimeoutMillis = timeout
    }
}
