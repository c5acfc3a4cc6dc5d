/*
 * Lazily formats a decode-failure text from the input string and the throwable message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class DecodeFailedMessage(
    private val str: String,
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = "decode failed, 01-str: $str - ${e.message}"
}
