/*
 * Lazily builds a log message containing the error response's string form, produced only when
 * invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ListDefaultShowcasesErrorLog(
    private val errorResponse: ErrorResponseV2,
) : () -> String {
    override fun invoke(): String = "onResponse body: $errorResponse"
}
