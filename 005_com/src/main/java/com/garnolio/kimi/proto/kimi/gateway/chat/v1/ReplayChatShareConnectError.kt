/*
 * Builds a log message that puts "Connect error:" before the stored payload.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

internal class ReplayChatShareConnectError(
    private val payloadString: String,
) : () -> String {
    override fun invoke() = "Connect error: $payloadString"
}
