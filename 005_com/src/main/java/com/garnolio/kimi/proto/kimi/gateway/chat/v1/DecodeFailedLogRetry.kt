/*
 * Supplies a decode-failure log message with the raw string and the exception's message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class DecodeFailedLogRetry(private val str: String, private val e: Throwable) :
    () -> String {
    override fun invoke(): String = "decode failed, 01-str: $str - ${e.message}"
}
