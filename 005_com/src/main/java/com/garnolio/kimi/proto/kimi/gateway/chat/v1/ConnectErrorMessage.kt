/*
 * Builds a log line, on each invoke, that labels the stored payload as a connect error.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ConnectErrorMessage(
    private val payloadString: String
) : () -> String {
    override fun invoke(): String = "Connect error: $payloadString"
}
