/*
 * Function object used as a Ktor headers block: it appends the shared KimiNet2 common headers only
 * when asked, then always appends the caller's header values.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class ApplyHeaders(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) :
    (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        if (useCommonHeader) {
            builder.appendAll(KimiNet2.commonHeaderParameters())
        }
        builder.appendAll(headerMap)
    }
}
