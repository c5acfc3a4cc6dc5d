/*
 * Adds request headers, with KimiNet2's common headers first when useCommonHeader is true and then
 * all of headerMap; appendAll adds values, so a repeated name keeps both.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

class KimiPlusListByTagHeaders(val useCommonHeader: Boolean, private val headerMap: StringValues) :
    Function1<HeadersBuilder, Unit> {
    override fun invoke(headers: HeadersBuilder) {
        if (useCommonHeader) {
            headers.appendAll(KimiNet2.commonHeaderParameters())
        }
        headers.appendAll(headerMap)
    }
}
