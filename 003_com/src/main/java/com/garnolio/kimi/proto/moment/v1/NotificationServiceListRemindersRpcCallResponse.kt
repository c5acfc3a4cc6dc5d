/*
 * Builds the log text for a failed response from its status code and the response object.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

internal class NotificationServiceListRemindersRpcCallResponse(
    private val resp: HttpResponse,
) : () -> String {

    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
