/*
 * Builds a log line showing an ErrorResponseV2 body, only when the logger invokes it.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class PinChatBodyLog(private val it: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $it"
    }
}
