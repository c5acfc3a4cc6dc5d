/*
 * Formats a log line from the throwable's message when invoked; a null message prints as null.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class StreamErrorLog(private val t: Throwable): () -> String {
  override fun invoke(): String {
    return "ConnectRPC stream error: ${t.message}"
  }
}
