/*
 * Callback that dismisses the popup by calling onClose with false.
 */
package com.garnolio.kimichat.chat.ui

class PopupCloseAction(
    private val onClose: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClose(false)
    }
}
