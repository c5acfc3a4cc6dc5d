/*
 * Builds request headers when invoked: the common headers come first if requested, then the
 * caller's header map, and both are appended rather than replacing existing values.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

private class ChatHistoryFilesHeaderBlock(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        if (useCommonHeader) {
            headers.appendAll(KimiNet2.commonHeaderParameters())
        }
        headers.appendAll(headerMap)
    }
}
