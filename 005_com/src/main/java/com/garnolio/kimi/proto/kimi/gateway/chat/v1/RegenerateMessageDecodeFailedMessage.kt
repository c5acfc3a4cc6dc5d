/*
 * Lazily formats a decode-failure text from the raw string and the exception message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class RegenerateMessageDecodeFailedMessage(private val str: String, private val e: Throwable) : () -> String {
    override fun invoke() = "decode failed, 01-str: $str - ${e.message}"
}
