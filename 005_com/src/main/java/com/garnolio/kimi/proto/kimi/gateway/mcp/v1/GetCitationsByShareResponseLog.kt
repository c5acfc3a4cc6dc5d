/*
 * Supplies, as a no-argument function, log text holding the response's numeric status and its
 * string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

class GetCitationsByShareResponseLog(private val resp: HttpResponse) :
    Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
