/*
 * Wraps onToggleSubscribe in a function object whose invoke just calls it.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

internal class SubscribeToggleAction(
    private val onToggleSubscribe: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onToggleSubscribe()
    }
}
