/*
 * Builds an encode-failure log line from the throwable's message when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class EncodeFailedMessage(
    private val e: Throwable
) : () -> String {
    override fun invoke(): String = "encode failed, ${e.message}"
}
