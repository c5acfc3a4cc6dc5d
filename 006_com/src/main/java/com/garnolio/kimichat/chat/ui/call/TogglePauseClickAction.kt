/*
 * Wraps the pause-toggle callback as a function object that forwards each invocation unchanged.
 */
package com.garnolio.kimichat.chat.ui.call

class TogglePauseClickAction(private val onTogglePauseClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onTogglePauseClick.invoke()
    }
}
