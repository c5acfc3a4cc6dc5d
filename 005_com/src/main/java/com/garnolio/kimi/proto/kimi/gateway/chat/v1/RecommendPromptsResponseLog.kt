/*
 * Supplies a log message lazily, giving the response's numeric status and its string form without
 * reading the body.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse

internal class RecommendPromptsResponseLog(private val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
