/*
 * Lazily builds a log line from an ErrorResponseV2, forming the text only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class PinKimiPlusErrorMessage(private val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
