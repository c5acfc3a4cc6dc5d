/*
 * Builds a log message from an error response's string form, produced only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ErrorBodyLogMessage(private val it: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $it"
    }
}
