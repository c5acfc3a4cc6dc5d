/*
 * Lazy log-message builder that formats a decoded ErrorResponseV2 only when the logger invokes it.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class CreateSubscriptionByReceiptBodyLog(private val errorResponse: ErrorResponseV2) : () -> String {
    override operator fun invoke(): String = "onResponse body: $errorResponse"
}
