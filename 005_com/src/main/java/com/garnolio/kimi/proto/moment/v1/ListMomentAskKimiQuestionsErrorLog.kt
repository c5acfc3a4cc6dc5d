/*
 * Builds a log line from an ErrorResponseV2, but only when the lambda is invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ListMomentAskKimiQuestionsErrorLog(
    private val error: ErrorResponseV2,
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
