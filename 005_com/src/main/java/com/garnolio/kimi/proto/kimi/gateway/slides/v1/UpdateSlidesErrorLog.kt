/*
 * Function object that formats a response's status code and the response itself into a log line
 * when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.statement.HttpResponse

class UpdateSlidesErrorLog(private val resp: HttpResponse) : Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
