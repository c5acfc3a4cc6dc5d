/*
 * Lazily builds a log message that puts "Connect error" before the payload.
 */
package com.garnolio.kimi.proto

class ConnectErrorMessage(
    private val payloadString: String
) : () -> String {

    override fun invoke(): String {
        return "Connect error: " + payloadString
    }
}
