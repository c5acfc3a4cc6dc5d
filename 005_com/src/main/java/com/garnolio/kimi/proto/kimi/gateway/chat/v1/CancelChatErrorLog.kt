/*
 * Wraps an ErrorResponseV2 as a no-argument function returning its "onResponse body" log text.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class CancelChatErrorLog(private val v: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $v"
    }
}
