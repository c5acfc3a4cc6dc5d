/*
 * Lazily builds a log text that joins the string with the throwable's message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class DecodeFailedRetryMessage(
    private val str: String,
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = "decode failed, 01-str: $str - ${e.message}"
}
