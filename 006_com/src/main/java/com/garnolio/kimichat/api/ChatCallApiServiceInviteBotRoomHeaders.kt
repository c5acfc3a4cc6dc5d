/*
 * Adds headers to a Ktor HeadersBuilder as a function object, so it can be passed where a headers
 * block is expected.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class ChatCallApiServiceInviteBotRoomHeaders(
    private val useCommonHeader: Boolean,
    private val headerMap: StringValues
) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        builder.run {
            // Common headers go first, and headerMap values are appended after them without
            // replacing them.
            if (useCommonHeader) {
                appendAll(KimiNet2.commonHeaderParameters())
            }
            appendAll(headerMap)
        }
    }
}
