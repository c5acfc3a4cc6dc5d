/*
 * Builds a log message lazily from the string form of an ErrorResponseV2 error body.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class DiscountUrlBodyLog(private val errorBody: ErrorResponseV2): () -> String
{
    override fun invoke(): String {
        return "onResponse body: ${errorBody}"
    }
}
