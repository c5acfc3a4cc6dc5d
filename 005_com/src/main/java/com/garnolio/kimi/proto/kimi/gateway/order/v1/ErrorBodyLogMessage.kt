/*
 * Builds the error-body log text lazily, only when the logger actually evaluates it.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ErrorBodyLogMessage(private val errorBody: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: $errorBody"
}
