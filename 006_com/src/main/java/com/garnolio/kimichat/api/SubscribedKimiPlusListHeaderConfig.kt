/*
 * Header callback for a Ktor request: when useCommonHeader is set it appends KimiNet2's common
 * headers, then headerMap, so duplicate names keep both values.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValues

internal class SubscribedKimiPlusListHeaderConfig(
    val useCommonHeader: Boolean,
    val headerMap: StringValues,
) : (HeadersBuilder) -> Unit {

    override fun invoke(builder: HeadersBuilder) {
        if (useCommonHeader) {
            // 合并
            builder.appendAll(KimiNet2.commonHeaderParameters())
        }
        builder.appendAll(headerMap)
    }
}
