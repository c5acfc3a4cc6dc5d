/*
 * Builds the lazy log message for a failed response, holding its numeric status code and the
 * response object.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.client.statement.HttpResponse

private class ListShowcaseCategoriesResponseLog(
    private val response: HttpResponse
) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
