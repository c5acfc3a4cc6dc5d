/*
 * A URL builder block that appends the stored query parameters, as already encoded, to the first
 * builder passed in.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListMomentAskKimiQuestionsUrlInit(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, builder2: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
