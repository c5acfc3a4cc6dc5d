/*
 * URL block that appends the held query parameters to the first builder's encoded parameters, so
 * they are not escaped again.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class RestoreArtifactVersionUrlBlock(private val queryParams: Parameters?) :
    Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
        builder.encodedParameters.appendAll(queryParams!!)
    }
}
