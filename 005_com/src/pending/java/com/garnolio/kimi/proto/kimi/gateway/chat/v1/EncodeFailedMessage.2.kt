/*
 * Lazily formats an encode-failure text that contains only the throwable's message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

private class EncodeFailedMessage(
    private val e: Throwable,
) : () -> String {
    override fun invoke(): String = "encode failed, ${e.message}"
}
