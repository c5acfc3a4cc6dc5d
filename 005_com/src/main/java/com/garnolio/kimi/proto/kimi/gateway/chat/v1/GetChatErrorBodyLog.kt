/*
 * Lazily builds log text that shows a parsed error body through its string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetChatErrorBodyLog(private val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: ${errorResponse}"
    }
}
