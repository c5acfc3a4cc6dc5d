/*
 * Lazily builds a log message from an ErrorResponseV2, so formatting happens only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

public class CreateSlidesErrorBodyLog(
    private val errorResponse: ErrorResponseV2,
) : () -> String {
    override fun invoke(): String = "onResponse body: $errorResponse"
}
