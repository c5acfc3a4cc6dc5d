/*
 * When invoked, returns a log message built from the error response's string form.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimichat.common.network.ErrorResponseV2
import kotlin.jvm.functions.Function0

class ErrorBodyLogger(
    private val errorResponse: ErrorResponseV2,
) : Function0<String> {
    override fun invoke(): String = "onResponse body: $errorResponse"
}
