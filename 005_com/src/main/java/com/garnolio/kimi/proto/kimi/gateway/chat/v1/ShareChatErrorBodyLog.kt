/*
 * Lazily builds a log line holding the string form of a parsed error response.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ShareChatErrorBodyLog(private val errorResponse: ErrorResponseV2): () -> String{
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
