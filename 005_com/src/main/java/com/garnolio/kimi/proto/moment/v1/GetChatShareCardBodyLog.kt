/*
 * Builds the error-body log text from an ErrorResponseV2 only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetChatShareCardBodyLog(
    private val body: ErrorResponseV2
): () -> String {
    override fun invoke(): String {
        return "onResponse body: ${body}"
    }
}
