/*
 * Supplies a log message labelling a Connect error payload, built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class ConnectErrorLog(private val payloadString: String) : () -> String {
    override fun invoke(): String = "Connect error: $payloadString"
}
