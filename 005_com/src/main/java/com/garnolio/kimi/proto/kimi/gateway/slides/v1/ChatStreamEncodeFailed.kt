/*
 * Produces an encode-failure message from the exception's message when invoked; a null message
 * prints "null".
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class ChatStreamEncodeFailed(private val e: Throwable) : () -> String {

    override fun invoke(): String {
        return "encode failed, " + e.message
    }

}
