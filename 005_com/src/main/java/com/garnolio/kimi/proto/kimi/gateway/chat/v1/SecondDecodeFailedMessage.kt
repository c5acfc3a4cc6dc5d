/*
 * Builds the same decode-failure log text as DecodeFailedMessage, from the input string and the
 * error.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class SecondDecodeFailedMessage(
    private val str: String,
    private val e: Throwable
) : () -> String {
    override fun invoke(): String = "decode failed, 01-str: $str - ${e.message}"
}
