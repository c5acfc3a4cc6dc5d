/*
 * Builds a lazily evaluated log message from an HTTP response's numeric status and its string
 * form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class GetMomentErrorLogMessage(private val resp: HttpResponse): Function0<String> {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
