/*
 * Lazily builds a decode-failure log message from the input and the throwable's message.
 */
package com.garnolio.kimi.proto

class DecodeFailedMessage(
    private val str: String,
    private val e: Throwable
) : () -> String {

    override fun invoke(): String {
        return "decode failed, 01-str: " + str + " - " + e.message
    }
}
