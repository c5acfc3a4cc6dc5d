/*
 * Wraps onClose as a no-argument action that always passes false.
 */
package com.garnolio.kimichat.chat.ui

internal class CloseDialogAction(
    private val onClose: (isPopupClick:Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onClose(false)
    }
}
