/*
 * Appends the given parameters, as already encoded, to the query of the first URLBuilder it
 * receives.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ShowCaseRecommendPromptsUrlBlock(
    private val params: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.encodedParameters.appendAll(params)
    }
}
