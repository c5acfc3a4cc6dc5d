/*
 * URL-builder function that appends the given query parameters, unencoded by it, to the builder.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

public class CheckAiPptValidUrlParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    /**
     * The second URLBuilder argument is ignored.
     */
    public override operator fun invoke(receiver: URLBuilder, `it`: URLBuilder): Unit {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
