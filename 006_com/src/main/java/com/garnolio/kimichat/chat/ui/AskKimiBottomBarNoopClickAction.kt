/*
 * Runs a no-op inside singleClickAction when singleClick is true, and otherwise does nothing
 * directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class AskKimiBottomBarNoopClickAction(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { AskKimiBottomBarNoopAction()() }
        } else {
            Unit
        }
    }
}
