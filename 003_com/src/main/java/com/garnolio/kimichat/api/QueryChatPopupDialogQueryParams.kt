/*
 * Appends a stored set of query parameters to a URL builder as already encoded values; the second
 * builder argument is not used.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class QueryChatPopupDialogQueryParams(private val queryParams: Parameters) :
    Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(url: URLBuilder, unit: URLBuilder) {
        // 添加查询参数到URL中
        url.encodedParameters.appendAll(queryParams)
    }

}
