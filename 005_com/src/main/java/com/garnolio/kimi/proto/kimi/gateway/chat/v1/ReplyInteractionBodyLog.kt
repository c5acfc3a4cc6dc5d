/*
 * Formats a nullable ErrorResponseV2 into a log message; null prints as "null".
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ReplyInteractionBodyLog(private val body: ErrorResponseV2?) : () -> String {
    override fun invoke(): String =
        "onResponse body: $body"
}
