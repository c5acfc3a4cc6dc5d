/*
 * Supplies, on demand, a log line that embeds a decoded error response body.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetLastChatBodyLog(
    val errorBody: ErrorResponseV2
) : () -> String {
    override fun invoke() = "onResponse body: $errorBody"
}
