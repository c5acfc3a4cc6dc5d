/*
 * Appends the stored query parameters to a URLBuilder's encoded parameters, so they are added as
 * already-encoded text rather than encoded again.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class UpdateSlidesUrlParams(private val queryParams: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        // 将 queryParams 中的所有参数添加到 URL 中
        builder.encodedParameters.appendAll(queryParams)
    }
}
