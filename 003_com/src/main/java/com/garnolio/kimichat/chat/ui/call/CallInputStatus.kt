/*
 * Keeps the call's input mode, typed text and continue count in KimiMutableState holders, each
 * exposed as a plain property that reads and writes the holder's value. It starts in Voice mode
 * with empty text and a count of zero.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState

class CallInputStatus {
    private val inputModeState = KimiMutableState<CallInputMode>(CallInputMode.Voice)
    private val inputTextState = KimiMutableState<String>("")
    private val continueCountState = KimiMutableState<Int>(0)

    var inputMode: CallInputMode
        get() = inputModeState.value
        set(value) {
            inputModeState.value = value
        }

    var inputText: String
        get() = inputTextState.value
        set(value) {
            inputTextState.value = value
        }

    var continueCount: Int
        get() = continueCountState.value
        set(value) {
            continueCountState.value = value
        }

    companion object {
        /**
         * The continueCount setter does not check this limit.
         */
        const val MAX_CONTINUE_COUNT = 2
    }
}
