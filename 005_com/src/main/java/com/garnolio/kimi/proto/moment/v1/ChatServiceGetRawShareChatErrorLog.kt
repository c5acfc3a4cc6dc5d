/*
 * When invoked, lazily builds the "onResponse body" log line from the given ErrorResponseV2.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ChatServiceGetRawShareChatErrorLog(private val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: $errorResponse"
}
