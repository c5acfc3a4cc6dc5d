/*
 * Wraps onClick as a function object whose invoke simply calls it.
 */
package com.garnolio.kimichat.chat.ui

class InputAreaSendAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
