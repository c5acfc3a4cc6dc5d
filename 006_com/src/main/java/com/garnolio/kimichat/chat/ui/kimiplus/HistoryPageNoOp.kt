package com.garnolio.kimichat.chat.ui.kimiplus

/**
 * Empty handler that swallows the history click without any effect.
 */
internal class HistoryPageNoOp : () -> Unit {
    override fun invoke() {
        // Consumes the click without any action.
    }
}
