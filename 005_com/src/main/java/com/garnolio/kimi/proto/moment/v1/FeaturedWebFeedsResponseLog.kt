/*
 * Builds a log message on demand that holds the HTTP status code and the response's text form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class FeaturedWebFeedsResponseLog(val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
