/*
 * Callback that calls onClose with true each time it is invoked.
 */
package com.garnolio.kimichat.ui.components

internal class ActivityDialogCloseNow(
    private val onClose: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClose(true)
    }
}
