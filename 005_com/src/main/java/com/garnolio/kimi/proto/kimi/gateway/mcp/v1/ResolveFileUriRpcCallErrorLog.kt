/*
 * Builds an error log line from an HttpResponse by joining its numeric status code with the
 * response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

private class ResolveFileUriRpcCallErrorLog(private val response: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: " + response.status.value + ", errorBody : " + response
}
