/*
 * Adds headers to a Ktor request: the shared common headers when useCommonHeader is set, then
 * every entry of headerMap.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class HeaderAppender(
    val useCommonHeader: Boolean,
    val headerMap: StringValues
) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        if (useCommonHeader) {
            builder.appendAll(KimiNet2.commonHeaderParameters())
        }
        // Appended after the common headers, so a shared name keeps both values.
        builder.appendAll(headerMap)
    }
}
