/*
 * Builds the error-body log message lazily, only when the logger invokes it.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class SubCommentsBodyLog(private val body: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: $body"
}
