package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * Appends every query parameter to the request URL's parameters, encoding them; duplicate names are
 * appended, not replaced.
 */
class ReplyInteractionQueryAppender(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(
        requestUrl: URLBuilder,
        urlBuilder: URLBuilder
    ) = requestUrl.parameters.appendAll(queryParams)
}
