/*
 * Builds the "onResponse body" log line from an ErrorResponseV2, formatting it only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

import kotlin.jvm.functions.Function0

class VoteMomentErrorBodyLog(private val errorResponse: ErrorResponseV2) : Function0<String> {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
