/*
 * Builds a "Connect error" text around the payload string only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class RegenerateMessageConnectErrorMessage(private val payloadString: String) : () -> String {
    override fun invoke() = "Connect error: $payloadString"
}
