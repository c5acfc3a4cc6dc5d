/*
 * Fills request headers with the common headers first, only when useCommonHeader is set, then
 * appends headerMap, so a name in both keeps both values.
 */
package com.garnolio.kimichat.common.network

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

internal class ApiPutHeaders(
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
