/*
 * Formats a Throwable's message into a log line on invoke.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ContinueChatStreamErrorLog(private val t: Throwable): () -> String {
  override fun invoke(): String {
    return "ConnectRPC stream error: ${t.message}"
  }
}
