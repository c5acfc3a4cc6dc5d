/*
 * Supplies, when invoked, the stored payload behind a connect-error label.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ChatConnectErrorMessage(private val payloadString: String) : () -> String {
    override fun invoke() = "Connect error: $payloadString"
}
