/*
 * Each time an instance is invoked as a function, it sends one fixed EnterToolDetail event to the
 * given onEvent callback.
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.viewmodel.ChatEvents

class EnterToolDetailAction(private val onEvent: (Event) -> Unit) : () -> Unit {

    override fun invoke() {
        onEvent(ChatEvents.OKCEvents.EnterToolDetail(null, null, true, false))
    }
}
