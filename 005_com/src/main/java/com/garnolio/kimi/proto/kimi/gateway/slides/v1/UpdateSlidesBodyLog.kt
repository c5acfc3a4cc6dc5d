/*
 * Function object that turns an ErrorResponseV2 into a log line only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class UpdateSlidesBodyLog(private val it: ErrorResponseV2) : Function0<String> {
    override fun invoke(): String {
        return "onResponse body: ${it}"
    }
}
