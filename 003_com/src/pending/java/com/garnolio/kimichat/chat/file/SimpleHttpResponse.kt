package com.garnolio.kimichat.chat.file

import io.ktor.http.HttpStatusCode

/**
 * Lightweight HTTP response wrapper holding only the status and the request URL.
 */
class SimpleHttpResponse(val status: HttpStatusCode, val requestUrlString: String) {
    /**
     * Only the URL and status are printed; no headers or body are included.
     */
    override fun toString(): String {
        return "HttpResponse[$requestUrlString, $status]"
    }
}
