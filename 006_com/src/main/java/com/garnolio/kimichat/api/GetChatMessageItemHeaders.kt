/*
 * Supplies a Ktor header block that adds the shared common headers when the flag is set, then the
 * caller's headers.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class GetChatMessageItemHeaders(private val useCommonHeader: Boolean, private val headerMap: StringValues) : (HeadersBuilder) -> Unit {
override fun invoke(header: HeadersBuilder) {
        with(header ) {
            if (useCommonHeader) {
                appendAll(KimiNet2.commonHeaderParameters())
            }
            // appendAll adds values rather than replacing them, so a name present in both sets is
            // sent twice.
            appendAll(headerMap)
            
        }
    }
}
