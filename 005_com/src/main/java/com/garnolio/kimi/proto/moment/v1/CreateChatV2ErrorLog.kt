/*
 * A log message built only when invoked, from an HTTP response's status code and its string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class CreateChatV2ErrorLog(val response: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${response.status.value}, errorBody : ${response}"
    }
}
