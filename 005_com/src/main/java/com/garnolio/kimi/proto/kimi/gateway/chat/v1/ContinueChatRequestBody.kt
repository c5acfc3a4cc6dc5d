/*
 * Supplies a log message showing the request body, built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class ContinueChatRequestBody(private val requestBody: String) : () -> String {
    override fun invoke(): String = "rpcServerStreaming requestBody: $requestBody"
}
