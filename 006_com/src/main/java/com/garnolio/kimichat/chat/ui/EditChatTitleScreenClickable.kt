/*
 * Runs a cancel callback on click. When singleClick is true the call is wrapped in an
 * EditChatTitleScreenCancelInvoker and passed to singleClickAction.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

internal class EditChatTitleScreenClickable(
    private val singleClick: Boolean,
    private val cancelBlock: () -> Unit,

    ) : () -> Unit {
    fun runAction() {
        if (singleClick) {
            singleClickAction {
                EditChatTitleScreenCancelInvoker(cancelBlock)()
            }
        } else {
            // Without singleClick the callback runs on every invoke.
            cancelBlock()
        }
    }

    override fun invoke() {
        runAction()
    }
}
