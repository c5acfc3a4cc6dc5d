/*
 * A closed set of input actions: InputTextChange and ChangeToInputMode carry values, while
 * Interrupt, Continue and SendText are single instances.
 */
package com.garnolio.kimichat.chat.ui.call

sealed interface InputOpt {
    data class InputTextChange(val input: String) : InputOpt
    data class ChangeToInputMode(val inputMode: CallInputMode) : InputOpt
    data object Interrupt : InputOpt
    data object Continue : InputOpt
    data object SendText : InputOpt
}
