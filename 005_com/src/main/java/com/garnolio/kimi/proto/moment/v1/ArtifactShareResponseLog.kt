/*
 * Supplies, on demand, log text with a response's status code and string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ArtifactShareResponseLog(
    private val resp: HttpResponse
) : Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
