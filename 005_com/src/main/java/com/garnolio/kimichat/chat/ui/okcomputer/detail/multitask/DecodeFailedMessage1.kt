/*
 * Yields, when invoked, a decode-failure text naming the input string and the exception's message.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

class DecodeFailedMessage1(private val str:String,private val e:Throwable) : () -> String {
    override fun invoke(): String {
        return "decode failed, 01-str: $str - ${e.message}"
    }
}
