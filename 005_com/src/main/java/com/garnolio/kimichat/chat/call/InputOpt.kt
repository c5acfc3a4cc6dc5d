/*
 * Sealed set of call-screen input operations: send text, text edits, input-mode switches, continue
 * and interrupt.
 */
package com.garnolio.kimichat.chat.call

/**
 * 输入操作
 */

sealed class InputOpt {

    data object SendText : InputOpt()

    data class InputTextChange(val input: String) : InputOpt()

    /** 键盘与语音模式切换 */
    data class ChangeToInputMode(val inputMode: CallInputMode) : InputOpt()

    /** Continue按钮 */
    data object Continue : InputOpt()

    /** interrupt按钮 */
    data object Interrupt : InputOpt()
}
