/*
 * Builds a deferred log message that pairs the HTTP status code with the whole response.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.statement.HttpResponse

fun getSlidesOutlineErrorLog(resp: HttpResponse): () -> String {
    return {

            "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
