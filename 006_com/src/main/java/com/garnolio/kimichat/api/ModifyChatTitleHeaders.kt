/*
 * Builds request headers: the shared common headers first when useCommonHeader is set, then the
 * caller's headerMap appended after them, so both sets are kept.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class ModifyChatTitleHeaders(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        if (useCommonHeader) {
            builder.appendAll(KimiNet2.commonHeaderParameters())
        }
        builder.appendAll(headerMap)
    }
}
