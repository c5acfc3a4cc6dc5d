/*
 * Appends the stored query parameters to the first URLBuilder's encoded parameters and leaves the
 * second builder argument untouched.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

public class CreateSlidesQueryAppender(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(origin: URLBuilder, new: URLBuilder) {
        origin.encodedParameters.appendAll(queryParams)
    }
}
