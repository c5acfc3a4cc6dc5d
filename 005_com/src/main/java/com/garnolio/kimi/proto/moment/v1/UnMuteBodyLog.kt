/*
 * Lazily builds the log text for a parsed error body, prefixed "onResponse body:".
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class UnMuteBodyLog(private val errorResponse: ErrorResponseV2) :
    () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
