/*
 * Header-builder function that appends KimiNet2's common headers when enabled, then the caller's
 * headerMap.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

public class CheckAiPptValidHeaders(private val useCommonHeader: Boolean, private val headerMap:
        StringValues) : (HeadersBuilder) -> Unit {
    public override operator fun invoke(receiver: HeadersBuilder): Unit {
        if (useCommonHeader) {
            receiver.appendAll(KimiNet2.commonHeaderParameters())
        }
        // Appended after the common headers, so a repeated name keeps both values.
        receiver.appendAll(headerMap)
    }
}
