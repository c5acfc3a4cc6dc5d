/*
 * Fills request headers: KimiNet2's common headers go first when useCommonHeader is set, then
 * headerMap. Both are appended, so a name found in both keeps both values.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

internal class ShareTonePostHeaders(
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
