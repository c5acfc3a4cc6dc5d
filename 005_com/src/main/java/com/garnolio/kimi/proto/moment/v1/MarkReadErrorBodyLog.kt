/*
 * Builds, only when invoked, the log line that shows a decoded ErrorResponseV2.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class MarkReadErrorBodyLog(private val error: ErrorResponseV2): () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
