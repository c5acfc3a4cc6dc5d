/*
 * Builds the lazy log message for a parsed error body, printed after the "onResponse body:"
 * prefix.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class ListShowcaseCategoriesErrorLog(
    private val errorResponse: ErrorResponseV2
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
