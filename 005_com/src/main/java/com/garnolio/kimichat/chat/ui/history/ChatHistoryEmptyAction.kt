package com.garnolio.kimichat.chat.ui.history

internal class ChatHistoryEmptyAction : () -> Unit {
    // Clicking here intentionally does nothing.
    fun onClick() {
    }

    override fun invoke() {
        onClick()
    }
}
