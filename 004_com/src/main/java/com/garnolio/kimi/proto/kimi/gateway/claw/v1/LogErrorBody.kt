/*
 * When invoked, returns a log line holding the error response's toString text.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class LogErrorBody(private val errorResponse: ErrorResponseV2) : () -> String {

    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
