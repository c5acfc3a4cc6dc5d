/*
 * Appends the given query parameters, treated as already encoded, to a URL builder when the block
 * is invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import kotlin.jvm.functions.Function2

class DeleteCommentQueryLambda(
    private val queryParams: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(
        p1: URLBuilder,
        p2: URLBuilder,
    ) {
        p1.encodedParameters.appendAll(queryParams)
    }
}
