/*
 * A Function0 that formats the HTTP status code and the response as a log line when it is invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

private class UnpublishDeploymentResponseLog(
    private val response: HttpResponse,
) : Function0<String> {
    override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : ${response}"
}
