/*
 * A lazy log-message supplier giving the HTTP status code and the response's string form, built
 * only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

internal class ListMuteReasonsErrorResponseLog(private val response: HttpResponse):()->String{
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }

}
