/*
 * Formats an error body into the search call's log text, built only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class SuggestSearchQueryErrorLog(
    private val it: ErrorResponseV2,
) : () -> String {
    override fun invoke(): String = "onResponse body: $it"
}
