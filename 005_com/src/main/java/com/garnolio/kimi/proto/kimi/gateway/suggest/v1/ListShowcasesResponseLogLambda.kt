/*
 * Builds a lazy log message that pairs the response's numeric status code with the response's
 * string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import io.ktor.client.statement.HttpResponse

class ListShowcasesResponseLogLambda(private val resp: HttpResponse) :
  Function0<String> {
  override fun invoke(): String {
    return "onResponse: ${resp.status.value}, errorBody : $resp"
  }
}
