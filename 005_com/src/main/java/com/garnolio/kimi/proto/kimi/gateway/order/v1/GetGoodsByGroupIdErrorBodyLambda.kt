/*
 * Wraps an ErrorResponseV2 in a no-argument function that returns a log line containing its string
 * form.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class GetGoodsByGroupIdErrorBodyLambda(
    private val error: ErrorResponseV2,
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
