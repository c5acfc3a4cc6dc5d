/*
 * Header callback: appends KimiNet2's common header parameters only when useCommonHeader is true,
 * then appends every value from headerMap to the builder.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class RecommendPromptHeaders(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
): (HeadersBuilder) -> Unit {
    override fun invoke(builder : HeadersBuilder) {
        if (useCommonHeader)
            builder.appendAll(KimiNet2.commonHeaderParameters())
        builder.appendAll(headerMap)
    }
}
