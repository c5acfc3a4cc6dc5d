/*
 * Supplies a log message lazily and formats the ErrorResponseV2 only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class RecommendPromptsErrorLog(private val error: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
