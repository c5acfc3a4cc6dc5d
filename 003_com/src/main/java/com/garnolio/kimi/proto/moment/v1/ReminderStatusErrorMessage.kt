/*
 * Builds the log text for 400/401 replies from the status code and the response.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

internal class ReminderStatusErrorMessage(private val resp: HttpResponse) : () -> String {
    override fun invoke() = "onResponse: ${resp.status.value}, errorBody : $resp"
}
