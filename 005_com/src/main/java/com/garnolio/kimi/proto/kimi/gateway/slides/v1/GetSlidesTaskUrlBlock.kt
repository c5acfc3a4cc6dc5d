/*
 * Appends query parameters to a URL builder as already-encoded values, so they are not encoded
 * again.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

fun URLBuilder.getSlidesTaskUrlBlock(queryParams: Parameters) {
    encodedParameters.appendAll(queryParams)
}
