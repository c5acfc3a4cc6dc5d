/*
 * Formats an ErrorResponseV2 into a log message only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class ErrorBodyLog(private val error: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: $error"
}
