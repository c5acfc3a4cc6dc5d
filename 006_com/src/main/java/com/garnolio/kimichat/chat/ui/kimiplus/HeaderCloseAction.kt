/*
 * Wraps onClose in a function object whose invoke just calls it.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

internal class HeaderCloseAction(private val onClose: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClose()
    }
}
