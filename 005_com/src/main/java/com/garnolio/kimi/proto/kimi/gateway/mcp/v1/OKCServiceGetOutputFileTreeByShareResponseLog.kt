/*
 * Builds a log line, only when invoked, from the response's numeric status code and its string
 * form.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

class OKCServiceGetOutputFileTreeByShareResponseLog(val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: " + resp.status.value + ", errorBody : " + resp
    }
}
