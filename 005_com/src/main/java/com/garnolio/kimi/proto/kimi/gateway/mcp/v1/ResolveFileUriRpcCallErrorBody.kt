/*
 * Builds log text for a decoded ErrorResponseV2 by prefixing its string form with "onResponse
 * body: ".
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class ResolveFileUriRpcCallErrorBody(private val error: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: " + error
}
