/*
 * A () -> String that builds a log line showing a decoded ErrorResponseV2 only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class SearchCitationErrorBodyLog(
    private val errorResponse: ErrorResponseV2
) : () -> String {

    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
