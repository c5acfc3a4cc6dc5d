/*
 * Lazily builds a log line from a stream failure's exception message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

internal class ResumeChatStreamErrorLog(private val e: Throwable) : () -> String {
    override fun invoke(): String {
        return "ConnectRPC stream error: ${e.message}"
    }
}
