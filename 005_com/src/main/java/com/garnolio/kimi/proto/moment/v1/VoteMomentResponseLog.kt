/*
 * Builds a log line from an HttpResponse's numeric status and its string form, only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

import kotlin.jvm.functions.Function0

class VoteMomentResponseLog(private val resp: HttpResponse) : Function0<String> {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
