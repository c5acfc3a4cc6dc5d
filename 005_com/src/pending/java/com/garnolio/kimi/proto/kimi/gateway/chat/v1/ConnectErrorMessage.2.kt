/*
 * Builds a connect-error log text around the payload string when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class ConnectErrorMessage(
    private val payloadString: String,
) : () -> String {
    override fun invoke(): String = "Connect error: $payloadString"
}
