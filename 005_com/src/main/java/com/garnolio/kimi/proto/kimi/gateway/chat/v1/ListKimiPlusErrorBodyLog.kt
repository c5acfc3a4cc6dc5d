/*
 * Builds the error-body log message lazily, so the text is formed only when a logger invokes it.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ListKimiPlusErrorBodyLog(private val errorResponse: ErrorResponseV2) :
    () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
