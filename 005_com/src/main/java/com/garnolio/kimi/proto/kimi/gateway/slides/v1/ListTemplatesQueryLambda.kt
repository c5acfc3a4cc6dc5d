/*
 * Appends the held query parameters, as already-encoded values, to the first URLBuilder and
 * ignores the second argument.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ListTemplatesQueryLambda(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
	override fun invoke(
		urlBuilder: URLBuilder,
		it: URLBuilder,
	) {
		urlBuilder.encodedParameters.appendAll(queryParams)
	}
}
