/*
 * Builds the log text for a decoded error body, for use as a lazy String supplier.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetSubscriptionErrorBodyLog(val error: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
