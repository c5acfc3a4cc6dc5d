/*
 * Builds a lazy log message that shows a parsed error response body, in the same text used when a
 * call fails.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class RpcCallErrorLog(private val body: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $body"
    }
}
