/*
 * Supplies, when invoked, an encode-failure line; a missing message prints as "null".
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ChatEncodeFailedMessage(private val e: Throwable) : () -> String {
    override fun invoke() = "encode failed, ${e.message}"
}
