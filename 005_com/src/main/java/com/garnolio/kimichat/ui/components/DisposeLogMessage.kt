/*
 * Supplies the text for the dialog-dispose debug log, built only when the logger calls it.
 */
package com.garnolio.kimichat.ui.components

internal object DisposeLogMessage : () -> String {
    override fun invoke(): String = "ComposeDialog onDispose"
}
