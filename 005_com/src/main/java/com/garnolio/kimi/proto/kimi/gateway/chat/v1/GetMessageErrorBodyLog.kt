/*
 * Lazily builds a log line that shows an error body's string form after a fixed prefix.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetMessageErrorBodyLog(
    private val errorBody: ErrorResponseV2,
) : Function0<String> {
    override fun invoke(): String {
        return "onResponse body: $errorBody"
    }
}
