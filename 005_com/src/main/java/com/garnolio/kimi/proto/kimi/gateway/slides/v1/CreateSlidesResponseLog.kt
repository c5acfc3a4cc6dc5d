/*
 * Lazily formats an HttpResponse's status code and the response itself into a log message when
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.statement.HttpResponse

public class CreateSlidesResponseLog(
    private val resp: HttpResponse,
) : () -> String {
    override fun invoke(): String = "onResponse: ${resp.status.value}, errorBody : $resp"
}
