/*
 * Wraps a fixed string as a no-argument function that returns it unchanged.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class PayloadMessage(
    private val payloadString: String,
) : () -> String {
    override fun invoke(): String = payloadString
}
