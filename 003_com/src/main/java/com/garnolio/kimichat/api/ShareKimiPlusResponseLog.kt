/*
 * Supplies log text for an error response, giving its status code and the response itself.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class ShareKimiPlusResponseLog(val resp: HttpResponse) : () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
