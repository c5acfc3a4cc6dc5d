/*
 * Fills a request's headers: the shared KimiNet2 headers come first when useCommonHeader is set,
 * then headerMap. appendAll adds values, so a repeated name keeps both.
 */
package com.garnolio.kimichat.common.network

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

/**
 * 流式请求会使用 post 请求发送，设置的请求头参考这里
 */
class KimiNet2ApiPostStreamHeaders(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        if (useCommonHeader) {
            builder.appendAll(KimiNet2.commonHeaderParameters())
        }
        builder.appendAll(headerMap)
    }
}
