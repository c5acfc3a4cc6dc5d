/*
 * Builds a log line from an HTTP response's status code and its string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

internal class ListNotificationErrorMessage(private val resp: HttpResponse) : () -> String {
    override fun invoke() = "onResponse: ${resp.status.value}, errorBody : $resp"
}
