/*
 * Returns the stored payload string unchanged, each time this message supplier is called.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

internal class ReplayChatSharePayload(
    private val payloadString: String,
) : () -> String {
    override fun invoke() = payloadString
}
