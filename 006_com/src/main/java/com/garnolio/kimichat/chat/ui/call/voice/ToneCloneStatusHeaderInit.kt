/*
 * Builds the headers for the tone clone status request: the common KimiNet2 headers when enabled,
 * then the caller's own values.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

@PublishedApi
internal class ToneCloneStatusHeaderInit(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues,
) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        if (useCommonHeader) {
            builder.appendAll(KimiNet2.commonHeaderParameters() as StringValues)
        }
        // Added after the common set, so a repeated header name keeps both values instead of one
        // replacing the other.
        builder.appendAll(headerMap)
    }
}
