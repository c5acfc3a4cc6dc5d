/*
 * Builds the same decode-failure text as ReplayChatShareDecodeFailure, from the failed string and
 * the throwable's message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

internal class ReplayChatShareDecodeFailureFallback(
    private val str: String,
    private val e: Throwable,
) : () -> String {
    override fun invoke() = "decode failed, 01-str: $str - ${e.message}"
}
