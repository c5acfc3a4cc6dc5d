/*
 * Builds a log line on demand from the HTTP status code and the response object's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.client.statement.HttpResponse
import kotlin.jvm.functions.Function0

public class GetKimiPlusResponseLogger(private val resp: HttpResponse) : Function0<String> {
  override fun invoke(): String {
    return "onResponse: ${resp.status.value}, errorBody : $resp"
  }
}
