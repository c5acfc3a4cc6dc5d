/*
 * Builds a decode-failure log line from the input text and the error's message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class DecodeFailedMessage(
    private val str: String,
    private val e: Throwable
) : () -> String {
    override fun invoke(): String = "decode failed, 01-str: $str - ${e.message}"
}
