/*
 * Builds a lazily evaluated log message that puts the error response's string form after a fixed
 * prefix.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetGoodsErrorMessage(private val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
