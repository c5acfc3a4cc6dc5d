/*
 * Fills a Ktor headers builder, adding KimiNet2's common headers only when the flag is set and
 * then the supplied header map.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

private class ChatAiPptHeaders(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) : (HeadersBuilder) -> Unit {
    override operator fun invoke(builder: HeadersBuilder) {
        if (useCommonHeader) builder.appendAll(KimiNet2.commonHeaderParameters())
        // appendAll adds values, so a name in both sets carries both values.
        builder.appendAll(headerMap)
    }

}
