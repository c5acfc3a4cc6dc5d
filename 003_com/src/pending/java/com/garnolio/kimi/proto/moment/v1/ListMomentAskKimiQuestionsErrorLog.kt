/*
 * Builds the log text that pairs the response status code with the response's string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ListMomentAskKimiQuestionsErrorLog(val resp: HttpResponse) : () -> String {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
