/*
 * Builds a log line from the parsed error body, formatted only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class CancelSubscriptionErrorLog(private val error: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
