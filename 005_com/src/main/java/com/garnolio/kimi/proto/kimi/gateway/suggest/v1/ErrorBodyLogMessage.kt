/*
 * Wraps an ErrorResponseV2 as a lazy log message whose text is built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ErrorBodyLogMessage(private val error: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
