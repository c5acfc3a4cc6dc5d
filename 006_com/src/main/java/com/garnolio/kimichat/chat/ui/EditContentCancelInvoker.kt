/*
 * Function object that calls the wrapped cancel callback on each invoke.
 */
package com.garnolio.kimichat.chat.ui

internal class EditContentCancelInvoker(
    private val cancelBlock: () -> Unit,

    ) : () -> Unit {
    fun runAction() {
        cancelBlock()
    }

    override fun invoke() {
        runAction()
    }
}
