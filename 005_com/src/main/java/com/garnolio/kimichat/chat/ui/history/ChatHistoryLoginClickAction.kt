/*
 * Forwards a login click to onLogin. With singleClick it goes through singleClickAction via
 * ChatHistoryLoginAction; otherwise onLogin is called directly.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimichat.ui.singleClickAction

internal class ChatHistoryLoginClickAction(
    private val singleClick: Boolean,
    private val onLogin: () -> Unit
) : () -> Unit {
    fun onClick() {
        if (singleClick) {
            singleClickAction { ChatHistoryLoginAction(onLogin).invoke() }
        } else {
            onLogin()
        }
    }

    override fun invoke() {
        onClick()
    }
}
