/*
 * A URL-builder block that appends the stored query parameters, as already encoded, to its first
 * argument and ignores the second.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ListMuteReasonsQueryParamsBlock(private val queryParams: Parameters): (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, url: URLBuilder) = (builder).run {
        encodedParameters.appendAll(queryParams)
    }


}
