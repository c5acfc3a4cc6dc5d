/*
 * Builds a log line that labels the stored text as a streaming request body.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class RequestBodyMessage(
    private val requestBody: String
) : () -> String {
    override fun invoke(): String = "rpcServerStreaming requestBody: $requestBody"
}
