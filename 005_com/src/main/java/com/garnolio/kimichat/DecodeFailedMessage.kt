/*
 * Lazily builds a decode-failure log message from the input string and the exception message.
 */
package com.garnolio.kimichat

internal class DecodeFailedMessage(private val str: String, private val e: Throwable) :
    () -> String {
    override fun invoke(): String {
        return "decode failed, 01-str: $str - ${e.message}"
    }
}
