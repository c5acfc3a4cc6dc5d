/*
 * Lazily builds a log line that embeds an error response body's string form, formatted only when
 * the logger invokes it.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ErrorBodyLogMessage(private val error: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
