/*
 * Returns the captured payload text unchanged each time it is invoked, as a deferred message.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class ChatStreamPayloadLog(private val payloadString: String) : () -> String {

    override fun invoke(): String {
        return payloadString
    }

}
