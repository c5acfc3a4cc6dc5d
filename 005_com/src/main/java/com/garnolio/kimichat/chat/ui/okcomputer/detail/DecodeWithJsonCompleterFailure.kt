/*
 * Formats a decode-failure log line from the attempted string and the exception message when
 * invoked.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail

class DecodeWithJsonCompleterFailure(private val str: String?, private val e: Throwable) :
    () -> String {
    override fun invoke(): String {
        return "decode failed, 01-str: $str - ${e.message}"
    }
}
