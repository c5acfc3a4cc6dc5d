package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

// Kotlin：日志闭包（响应）
fun CreateSubscriptionResponseLog(response: HttpResponse): () -> String = {
    "onResponse: ${response.status.value}, errorBody : $response"
}
