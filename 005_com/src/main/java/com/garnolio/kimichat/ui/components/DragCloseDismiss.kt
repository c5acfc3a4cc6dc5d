/*
 * Wraps the dismiss callback as a function object that just invokes it.
 */
package com.garnolio.kimichat.ui.components

class DragCloseDismiss(
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
    }
}
