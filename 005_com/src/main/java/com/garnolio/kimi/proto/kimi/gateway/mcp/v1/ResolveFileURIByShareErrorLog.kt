/*
 * Builds the log text for a parsed error response body only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class ResolveFileURIByShareErrorLog(private val errorResponse: ErrorResponseV2) : () -> String {
  override fun invoke(): String {
    return "onResponse body: $errorResponse"
  }

}
