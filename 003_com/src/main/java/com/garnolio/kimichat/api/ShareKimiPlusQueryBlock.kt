/*
 * Appends the given already-encoded query parameters to the first URL builder; the second builder
 * is left untouched.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ShareKimiPlusQueryBlock(val queryParams: Parameters) :
    (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
