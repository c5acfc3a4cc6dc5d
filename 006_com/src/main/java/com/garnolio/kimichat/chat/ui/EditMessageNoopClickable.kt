/*
 * Click handler with no effect. With singleClick it passes a no-op EditMessageNoopInvoker to
 * singleClickAction; otherwise it does nothing.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

internal class EditMessageNoopClickable(
    private val singleClick: Boolean,

    ) : () -> Unit {
    fun runAction() {
        if (singleClick) {
            singleClickAction {
                EditMessageNoopInvoker()()
            }
        } else {
            // noop default
        }
    }

    override fun invoke() {
        runAction()
    }
}
