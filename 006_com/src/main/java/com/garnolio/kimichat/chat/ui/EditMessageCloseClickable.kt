/*
 * Closes a dialog on click, going through singleClickAction with an EditMessageCloseInvoker when
 * singleClick is true.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

internal class EditMessageCloseClickable(
    private val singleClick: Boolean,
    private val closeDialog: () -> Unit,

    ) : () -> Unit {
    fun runAction() {
        if (singleClick) {
            singleClickAction {
                EditMessageCloseInvoker(closeDialog)()
            }
        } else {
            // Direct path, where the close callback runs on every invoke.
            closeDialog()
        }
    }

    override fun invoke() {
        runAction()
    }
}
