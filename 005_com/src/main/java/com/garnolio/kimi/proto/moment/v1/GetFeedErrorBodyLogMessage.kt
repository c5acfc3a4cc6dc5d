/*
 * Wraps a parsed error body as a message supplier that builds "onResponse body: …" from the body's
 * string form when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetFeedErrorBodyLogMessage(
    private val errorResponse: ErrorResponseV2,
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
