/*
 * Supplies the captured payload string unchanged as a log message, produced only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class PayloadLog(private val payloadString: String) : () -> String {
    override fun invoke(): String = payloadString
}
