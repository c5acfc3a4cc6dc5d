/*
 * Builds a deferred log message for a failed delete-comment response, with its status code and
 * string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse
import kotlin.jvm.functions.Function0

class DeleteCommentResponseLogLambda(
    private val response: HttpResponse,
) : Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : $response"
    }
}
