/*
 * Builds, only when called, log text naming a reply's status code and the reply itself.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ModifyBlockResponseLogger(
    private val response: HttpResponse,
) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
