/*
 * When invoked as a two-argument function, appends a fixed set of query parameters to a URL
 * builder.
 */
package com.garnolio.kimi.proto

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import kotlin.jvm.functions.Function2

class QueryParamsAppender(
    private val queryParams: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {
    /**
     * Values are added as already-encoded parameters, so they must be URL-encoded beforehand.
     */
    override fun invoke(
        url: URLBuilder,
        builder: URLBuilder,
    ) {
        // 将查询参数添加到最终URL
        url.encodedParameters.appendAll(queryParams)
    }
}
