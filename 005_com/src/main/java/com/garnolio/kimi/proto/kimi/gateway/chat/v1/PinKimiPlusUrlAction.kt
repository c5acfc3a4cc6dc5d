/*
 * URL block that appends the given query parameters to the first URLBuilder's encoded parameters,
 * so they are added without further encoding.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class PinKimiPlusUrlAction(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, it: URLBuilder) {
        // 设置参数
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
