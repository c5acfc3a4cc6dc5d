/*
 * Produces a URL builder block that appends query parameters as already encoded, so they are not
 * encoded again.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

fun getSlidesOutlineUrlBlock(queryParams: Parameters): URLBuilder.(URLBuilder) -> Unit {
    return {

            encodedParameters.appendAll(queryParams)
    }
}
