/*
 * Lazily builds a log line showing the streaming RPC request body.
 */
package com.garnolio.kimi.proto

class RequestBodyMessage(
    private val requestBody: String
) : () -> String {

    override fun invoke(): String {
        return "rpcServerStreaming requestBody: " + requestBody
    }
}
