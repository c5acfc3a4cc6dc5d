/*
 * Same text as DecodeFailedMessage1: the failed input string plus the exception's message.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

class DecodeFailedMessage2(private val str:String,private val e:Throwable) : () -> String {
    override fun invoke(): String {
        return "decode failed, 01-str: $str - ${e.message}"
    }
}
