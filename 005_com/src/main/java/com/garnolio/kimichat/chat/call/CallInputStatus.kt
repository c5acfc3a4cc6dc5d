/*
 * Holds a call's input state in delegated properties, starting in voice mode with empty text and a
 * zero count.
 */
package com.garnolio.kimichat.chat.call

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState

class CallInputStatus {
    /**
     * 键盘输入/语音输入模式切换
     */
    var inputMode: CallInputMode by KimiMutableState(CallInputMode.Voice)
    var inputText: String by KimiMutableState("")
    var continueCount by KimiMutableState(0)

    companion object {
        // Declared val, not const, so callers read it through a getter.
        val MAX_CONTINUE_COUNT = 2
    }
}
