/*
 * Appends the stored Parameters to the first URLBuilder's encodedParameters, so names and values
 * are added as already encoded and are not escaped again.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class CreateSlidesTaskUrlConfig(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override operator fun invoke(
        urlBuilder: URLBuilder,
        requestBuilder: URLBuilder
    ) {
        // 应用查询参数
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
