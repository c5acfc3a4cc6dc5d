/*
 * Builds the log text for a decoded error body only when the logger invokes it.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class VerifyReceiptsErrorLog(private val errorResponse: ErrorResponseV2) : () -> String {

    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }

}
