/*
 * As a function object, it returns the log line for a decoded error body, built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class DeleteSlidesErrorLog(
    private val error: ErrorResponseV2,
) : () -> String {

    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
