/*
 * Lazy log message supplier giving an HttpResponse's status code and string form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class MuteLogResponse(private val resp: HttpResponse): () -> String {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
