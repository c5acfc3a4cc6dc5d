/*
 * URL-builder callback that appends the stored, already encoded query parameters to the first
 * builder and ignores the second.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class OutputFileTreeUrlInit(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit{
	override fun invoke(builder: URLBuilder, it: URLBuilder) {
		builder.encodedParameters.appendAll(queryParams)
	}
}
