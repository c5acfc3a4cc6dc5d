/*
 * Appends the stored query parameters to the first URL builder's encoded parameters and keeps any
 * already present.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class OKCServiceGetOutputFileTreeByShareQuery(val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams)
    }
}
