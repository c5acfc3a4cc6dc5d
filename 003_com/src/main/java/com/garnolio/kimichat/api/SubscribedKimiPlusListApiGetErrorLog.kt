/*
 * Builds an error log message lazily from a response's status code and its string form.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class SubscribedKimiPlusListApiGetErrorLog(private val resp: HttpResponse) : Function0<String> {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : ${resp}"
    }
}
