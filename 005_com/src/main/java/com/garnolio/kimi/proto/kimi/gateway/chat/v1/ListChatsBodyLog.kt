/*
 * A function object that formats a decoded error response into a log line each time it is called.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ListChatsBodyLog(
    private val errorResponse: ErrorResponseV2
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
