/*
 * Builds the log text for a decoded error body and is passed to Log.e as the message function.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ErrorBodyLog(private val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
