/*
 * Wraps a payload string as a lazy message supplier that returns it unchanged.
 */
package com.garnolio.kimi.proto

class PayloadMessage(
    private val payloadString: String
) : () -> String {

    override fun invoke(): String {
        return this.payloadString
    }
}
