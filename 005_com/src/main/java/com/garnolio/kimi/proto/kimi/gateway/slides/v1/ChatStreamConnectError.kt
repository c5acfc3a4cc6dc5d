/*
 * Builds a deferred log message that labels the payload text as a connect error.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class ChatStreamConnectError(private val payloadString: String) : () -> String {

    override fun invoke(): String {
        return "Connect error: " + payloadString
    }

}
