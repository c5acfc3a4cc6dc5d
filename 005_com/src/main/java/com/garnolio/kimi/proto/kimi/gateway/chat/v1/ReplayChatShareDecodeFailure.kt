/*
 * Builds a decode-failure log message from the input string and the throwable's message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

internal class ReplayChatShareDecodeFailure(
    private val str: String,
    private val e: Throwable,
) : () -> String {
    override fun invoke() = "decode failed, 01-str: $str - ${e.message}"
}
