package com.garnolio.kimichat.chat.ui.kimiplus

/**
 * Does nothing, so the click is consumed without side effects.
 */
internal class KimiPlusAtSelectionNoOp : () -> Unit {
    override fun invoke() {
        // Consumes the click without any action.
    }
}
