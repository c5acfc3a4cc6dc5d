/*
 * Runs a do-nothing ChatHistoryEmptyAction through singleClickAction when singleClick is true;
 * otherwise a click does nothing at all.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimichat.ui.singleClickAction

internal class ChatHistoryEmptyClickAction(
    private val singleClick: Boolean
) : () -> Unit {
    fun onClick() {
        if (singleClick) singleClickAction { ChatHistoryEmptyAction().invoke() }
    }

    override fun invoke() {
        onClick()
    }
}
