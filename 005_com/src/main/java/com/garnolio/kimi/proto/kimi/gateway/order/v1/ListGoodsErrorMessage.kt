/*
 * Produces a log message for an error body only when invoked, so a logger that takes a lambda can
 * skip it.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ListGoodsErrorMessage(private val errorResponse: ErrorResponseV2): () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
