/*
 * Builds the request-body log line, with the same text that the regenerate call logs inline.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

internal class ReplayChatShareRequestLog(
    private val requestBody: String,
) : () -> String {
    override fun invoke() = "rpcServerStreaming requestBody: $requestBody"
}
