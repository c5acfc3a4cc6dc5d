/*
 * Builds a log message on demand from the parsed error response body's string form.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class UpdateMomentErrorLog(private val body: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $body"
    }
}
