/*
 * Function object that calls the wrapped close callback on each invoke.
 */
package com.garnolio.kimichat.chat.ui

internal class EditMessageCloseInvoker(
    private val closeDialog: () -> Unit,

    ) : () -> Unit {
    fun runAction() {
        closeDialog()
    }

    override fun invoke() {
        runAction()
    }
}
