/*
 * Headers are appended to a HeadersBuilder in the same order as enqueueRequest uses: common
 * headers first when enabled, then the given ones.
 */
package com.garnolio.kimichat.common.network

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class PostHeaderAppender(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) :
    (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        if (useCommonHeader)
            builder.appendAll(KimiNet2.commonHeaderParameters())
        builder.appendAll(headerMap)
    }

}
