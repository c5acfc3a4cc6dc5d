/*
 * Supplies, when invoked, the log line that shows a decoded ErrorResponseV2 error body.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class OriginalMessageCountErrorBodyLog(
    private val errorResponse: ErrorResponseV2,
) : Function0<String> {

    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
