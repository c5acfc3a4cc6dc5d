/*
 * Builds the error-body log text only when it is called, in the same form as the RPC's second
 * error log.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class CreateChatShareBodyLog(private val errorBody: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: $errorBody"
}
