/*
 * Function object that runs the wrapped cancel callback each time it is invoked.
 */
package com.garnolio.kimichat.chat.ui

internal class EditChatTitleScreenCancelInvoker(
    private val cancelBlock: () -> Unit,

    ) : () -> Unit {
    fun runAction() {
        cancelBlock()
    }

    override fun invoke() {
        runAction()
    }
}
