/*
 * Builds a lazy log line showing a decoded ErrorResponseV2 through its toString.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ErrorBodyLogMessage(
    private val error: ErrorResponseV2,
) : () -> String {

    override fun invoke(): String {
        return "onResponse body: ${error}"
    }

}
