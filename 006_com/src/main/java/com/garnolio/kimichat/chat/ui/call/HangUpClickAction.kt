/*
 * Wraps the hang-up callback as a function object that forwards each invocation unchanged.
 */
package com.garnolio.kimichat.chat.ui.call

class HangUpClickAction(private val onHangUpClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onHangUpClick.invoke()
    }
}
