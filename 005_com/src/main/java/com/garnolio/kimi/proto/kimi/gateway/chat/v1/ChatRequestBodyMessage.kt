/*
 * Supplies, when invoked, a server-streaming log line with the given request body.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ChatRequestBodyMessage(private val requestBody: String) : () -> String {
    override fun invoke() = "rpcServerStreaming requestBody: $requestBody"
}
