/*
 * Builds a decode-failure message from the raw text and exception message when invoked; a null
 * text or message shows as "null".
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class ChatStreamDecodeFailedAgain(private val str: String?, private val e: Throwable) : () -> String {

    override fun invoke(): String {
        return "decode failed, 01-str: " + str + " - " + e.message
    }

}
