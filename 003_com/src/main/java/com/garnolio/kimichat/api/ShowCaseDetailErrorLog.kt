/*
 * Builds the log text for a failed response inside a lambda, so the text is only formatted when
 * the logger invokes it.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class ShowCaseDetailErrorLog(val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }

}
