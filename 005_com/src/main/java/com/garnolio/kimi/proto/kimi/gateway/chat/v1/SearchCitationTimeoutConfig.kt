/*
 * Sets one timeout value, in milliseconds, as the request, connect and socket limits of an
 * HttpTimeoutConfig.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.plugins.HttpTimeoutConfig

import kotlin.Unit

/**
 * 接口超时时间设置
 */
class SearchCitationTimeoutConfig(private val timeout: Long) : (HttpTimeoutConfig) -> Unit {
    override fun invoke(plan: HttpTimeoutConfig) {
        plan.requestTimeoutMillis = timeout
        plan.connectTimeoutMillis = timeout
        plan.socketTimeoutMillis = timeout
    }
}
