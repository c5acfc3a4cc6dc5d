/*
 * Builds an error log message on demand: "onResponse body: " followed by the ErrorResponseV2's
 * string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetGoodsByPaymentTokenErrorLog(
    private val errorResponse: ErrorResponseV2
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: ".plus(errorResponse.toString())
    }
}
