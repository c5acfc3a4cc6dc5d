/*
 * Lazily builds the log text for a decoded error body, wrapped as a no-argument function.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ManifestErrorBodyLog(private val errorResponse: ErrorResponseV2) :
    Function0<String> {
    override fun invoke(): String = "onResponse body: $errorResponse"
}
