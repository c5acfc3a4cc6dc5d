/*
 * Builds an encode-failure log message from the throwable's message each time it is invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

internal class ReplayChatShareEncodeFailure(
    private val e: Throwable,
) : () -> String {
    override fun invoke() = "encode failed, ${e.message}"
}
