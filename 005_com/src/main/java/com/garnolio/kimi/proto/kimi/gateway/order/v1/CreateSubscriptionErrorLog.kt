package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

// Kotlin：错误响应日志
fun CreateSubscriptionErrorLog(errorResponse: ErrorResponseV2): () -> String = {
    "onResponse body: $errorResponse"
}
