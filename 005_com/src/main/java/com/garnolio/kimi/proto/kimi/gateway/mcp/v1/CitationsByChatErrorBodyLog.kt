/*
 * Supplies the log line for a parsed error response body, built from the body's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class CitationsByChatErrorBodyLog(private val body: ErrorResponseV2) : Function0<String> {
  override fun invoke(): String {
    return "onResponse body: $body"
  }
}
