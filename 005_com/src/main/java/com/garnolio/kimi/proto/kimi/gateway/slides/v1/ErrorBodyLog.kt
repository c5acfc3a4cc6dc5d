/*
 * Supplies a lazily built log message containing a parsed error response body.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ErrorBodyLog(private val errorResponse: ErrorResponseV2) : Function0<String> {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
