/*
 * On invocation, returns a log message that embeds the ErrorResponseV2's string form.
 */
package com.garnolio.kimichat.common.network

class ApiPostV2ErrorLog(private val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
