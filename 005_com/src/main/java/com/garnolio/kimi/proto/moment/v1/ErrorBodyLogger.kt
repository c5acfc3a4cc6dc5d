/*
 * Formats a decoded error body into log text when invoked, for use as a log message lambda.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ErrorBodyLogger(private val error: ErrorResponseV2): () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
