/*
 * Supplies an encode-failure log message from the exception's message, built only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class ContinueChatEncodeFailed(private val e: Throwable) : () -> String {
    override fun invoke(): String = "encode failed, ${e.message}"
}
