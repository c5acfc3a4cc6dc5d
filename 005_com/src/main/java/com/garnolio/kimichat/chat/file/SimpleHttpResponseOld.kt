/*
 * Holds only an HTTP response's status and request URL, with a readable string form.
 */
package com.garnolio.kimichat.chat.file

import io.ktor.http.HttpStatusCode

class SimpleHttpResponseOld(
    val status: HttpStatusCode,
    val requestUrlString: String,
) {

    override fun toString(): String {
        return "HttpResponse[$requestUrlString, $status]"
    }
}
