/*
 * Wraps the onClose callback in a function object whose invoke simply calls it.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

internal class CloseIconAction(
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClose()
    }
}
