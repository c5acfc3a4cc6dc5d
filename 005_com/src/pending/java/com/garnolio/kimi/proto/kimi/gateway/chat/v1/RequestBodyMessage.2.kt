/*
 * Lazily formats a log text naming the server-streaming request body.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class RequestBodyMessage(
    private val requestBody: String,
) : () -> String {
    override fun invoke(): String = "rpcServerStreaming requestBody: $requestBody"
}
