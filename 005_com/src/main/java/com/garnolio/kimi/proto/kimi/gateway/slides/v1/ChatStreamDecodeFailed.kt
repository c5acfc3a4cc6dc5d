/*
 * Supplies, on demand, a decode-failure message joining the raw text and exception message; nulls
 * print as "null".
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class ChatStreamDecodeFailed(private val str: String?, private val e: Throwable) : () -> String {

    override fun invoke(): String {
        return "decode failed, 01-str: " + str + " - " + e.message
    }

}
