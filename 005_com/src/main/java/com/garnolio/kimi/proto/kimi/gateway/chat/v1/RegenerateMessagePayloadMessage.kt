/*
 * Returns the stored payload string unchanged each time it is invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class RegenerateMessagePayloadMessage(private val payloadString: String) : () -> String {
    override fun invoke() = payloadString
}
