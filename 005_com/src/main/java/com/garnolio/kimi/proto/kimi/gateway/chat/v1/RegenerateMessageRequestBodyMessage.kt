/*
 * Lazily prefixes the stored request body for a server-streaming log line.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class RegenerateMessageRequestBodyMessage(private val requestBody: String) : () -> String {
    override fun invoke() = "rpcServerStreaming requestBody: $requestBody"
}
