/*
 * Produces a log message on demand that embeds a decoded ErrorResponseV2 body through its string
 * form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class CreateSubscriptionByPaymentTokenRpcErrorBody(
    private val error: ErrorResponseV2
): () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
