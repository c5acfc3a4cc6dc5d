/*
 * Hands back the stored payload string unchanged each time it is invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

class PayloadStringMessage(
    private val payloadString: String
) : () -> String {
    override fun invoke(): String = payloadString
}
