/*
 * Supplies, when invoked, the stored payload string unchanged, with no prefix or formatting.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ChatPayloadMessage(private val payloadString: String) : () -> String {
    override fun invoke() = payloadString
}
