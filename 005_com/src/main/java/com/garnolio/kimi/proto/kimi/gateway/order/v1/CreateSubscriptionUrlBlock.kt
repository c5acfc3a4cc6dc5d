package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

// Kotlin：URL 查询参数配置
fun CreateSubscriptionUrlBlock(queryParams: Parameters): URLBuilder.(URLBuilder) -> Unit = {
    encodedParameters.appendAll(queryParams)
}
