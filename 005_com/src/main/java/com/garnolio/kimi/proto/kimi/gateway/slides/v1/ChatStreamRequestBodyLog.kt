/*
 * Defers building a message that labels the request body; a null body appears as "null".
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class ChatStreamRequestBodyLog(private val requestBody: String?) : () -> String {

    override fun invoke(): String {
        return "rpcServerStreaming requestBody: " + requestBody
    }

}
