/*
 * Click handler that calls onEditStatusChange with false on every invocation.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

internal class ExitEditClick(private val onEditStatusChange: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onEditStatusChange.invoke(false)
    }
}
