/*
 * Supplies, on invocation, a log line with a failed response's numeric status and the response
 * itself.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.statement.HttpResponse

class ListTemplatesErrorLogLambda(private val response: HttpResponse) : Function0<String> {
	override fun invoke(): String = "onResponse: ${response.status.value}, errorBody : $response"
}
