/*
 * Supplies, as a no-argument function, log text made of a fixed prefix and the ErrorResponseV2's
 * string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetCitationsByShareErrorLog(private val errorResponse: ErrorResponseV2) :
    Function0<String> {
    override fun invoke(): String {
        return "onResponse body: ${errorResponse}"
    }
}
