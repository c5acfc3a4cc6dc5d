/*
 * Lazily builds the log message for a parsed error body, formatting it only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ListFeedsErrorBodyLog(
    private val errorResponse: ErrorResponseV2
) : () -> String {
    override fun invoke(): String = "onResponse body: $errorResponse"
}
