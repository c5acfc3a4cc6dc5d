/*
 * Lazily builds an encode-failure log message from the throwable's message text.
 */
package com.garnolio.kimi.proto

class EncodeFailedMessage(
    private val e: Throwable
) : () -> String {

    override fun invoke(): String {
        return "encode failed, " + e.message
    }
}
