/*
 * Clears the shared visibility state so the dialog hides, then notifies the caller, in that order.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.MutableState

class ProgressDismissAction(
    private val showDialog: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
        onDismiss()
    }
}
