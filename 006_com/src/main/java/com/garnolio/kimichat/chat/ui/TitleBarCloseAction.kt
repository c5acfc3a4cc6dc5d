/*
 * Wraps onClose as a function object whose invoke simply calls it.
 */
package com.garnolio.kimichat.chat.ui

class TitleBarCloseAction(
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClose()
    }
}
