/*
 * Supplier that returns the fixed text "onDispose" on every call.
 */
package com.garnolio.kimichat.ui.components

internal object DragToCloseDisposeLabel : () -> String {
    override fun invoke(): String = "onDispose"
}
