/*
 * Lazy log-message supplier that gives a response's numeric status and the response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import io.ktor.client.statement.HttpResponse

internal class ResumeSubscriptionErrorLog(private val resp: HttpResponse) : () -> String {
  override fun invoke() = "onResponse: ${resp.status.value}, errorBody : $resp"
}
