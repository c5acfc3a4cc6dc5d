/*
 * Lazily builds a log line with the response status code and the response itself.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

class ManifestErrorResponseLog(private val resp: HttpResponse) : Function0<String> {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
