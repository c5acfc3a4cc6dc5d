/*
 * Wraps a callback as a function object that forwards every invocation unchanged.
 */
package com.garnolio.kimichat.chat.ui.call

class ActionAreaClickAction(private val onActionAreaClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onActionAreaClick.invoke()
    }
}
