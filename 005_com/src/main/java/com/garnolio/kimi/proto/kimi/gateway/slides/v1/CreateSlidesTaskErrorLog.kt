/*
 * Builds a lazily evaluated log line that prefixes an ErrorResponseV2's string form with
 * "onResponse body: ".
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class CreateSlidesTaskErrorLog(
    private val error: ErrorResponseV2
) : () -> String {
    override operator fun invoke(): String {
        return "onResponse body: $error"
    }
}
