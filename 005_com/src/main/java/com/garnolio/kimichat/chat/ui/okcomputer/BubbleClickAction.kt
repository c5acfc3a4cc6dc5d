/*
 * Turns a bubble tap into an EnterToolDetail event: it goes through singleClickAction with an
 * EnterToolDetailAction when singleClick is true, and straight to onEvent otherwise.
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class BubbleClickAction(private val singleClick: Boolean, private val onEvent: (Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = EnterToolDetailAction(onEvent))
        } else {
            onEvent(ChatEvents.OKCEvents.EnterToolDetail(null, null, true, false))
        }
    }
}
