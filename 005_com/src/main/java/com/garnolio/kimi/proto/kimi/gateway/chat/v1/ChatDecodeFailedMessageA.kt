/*
 * Supplies, when invoked, a decode-failure line from the input and error message.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class ChatDecodeFailedMessageA(private val str: String, private val e: Throwable) : () -> String {
    override fun invoke() = "decode failed, 01-str: $str - ${e.message}"
}
