/*
 * When singleClick is true, runs the no-op ChatSearchScreenNoOpClick through singleClickAction;
 * otherwise invoke does nothing.
 */
package com.garnolio.kimichat.chat.ui.search

import com.garnolio.kimichat.ui.singleClickAction

class ChatSearchScreenSingleClick(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { ChatSearchScreenNoOpClick().invoke() }
        }
    }
}
