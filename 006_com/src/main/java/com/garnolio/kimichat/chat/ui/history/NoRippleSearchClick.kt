/*
 * Wraps a search callback as a function object that forwards every call to it unchanged.
 */
package com.garnolio.kimichat.chat.ui.history

internal class NoRippleSearchClick(private val onSearchClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSearchClick()
    }
}
