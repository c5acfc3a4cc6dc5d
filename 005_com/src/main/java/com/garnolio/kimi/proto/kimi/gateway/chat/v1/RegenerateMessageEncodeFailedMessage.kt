/*
 * Lazily formats an encode-failure text carrying the exception's message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class RegenerateMessageEncodeFailedMessage(private val e: Throwable) : () -> String {
    override fun invoke() = "encode failed, ${e.message}"
}
