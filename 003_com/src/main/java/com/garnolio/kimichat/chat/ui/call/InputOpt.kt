/*
 * Input actions for the call screen: text edits, input-mode switches, sending, interrupting and
 * continuing.
 */
package com.garnolio.kimichat.chat.ui.call

sealed class InputOpt {
    data class InputTextChange(val input: String) : InputOpt()
    data class ChangeToInputMode(val inputMode: CallInputMode) : InputOpt()
    data object SendText : InputOpt()
    data object Interrupt : InputOpt()
    data object Continue : InputOpt()
}
