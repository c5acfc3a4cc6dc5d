/*
 * Wraps a login callback as a no-argument function that only forwards the call.
 */
package com.garnolio.kimichat.chat.ui.history

internal class ChatHistoryLoginAction(
    private val onLogin: () -> Unit
) : () -> Unit {
    fun onClick() {
        onLogin()
    }

    override fun invoke() {
        onClick()
    }
}
