/*
 * Builds the error-body log line as a () -> String, so the text is formed only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class VoteMessageRpcCallBodyLog(
    private val error: ErrorResponseV2
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }

}
