/*
 * Builds, only when invoked, the log line that embeds a decoded error response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class DeleteMomentErrorLog(
    private val errorResponse: ErrorResponseV2
) : () -> String {
    override fun invoke(): String {
        val message = "onResponse body: $errorResponse"
        return message
    }
}
