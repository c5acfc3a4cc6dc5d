/*
 * Bundles Compose state for call input, so writes trigger recomposition: the mode starts as Voice,
 * the typed text starts empty, and the continue counter starts at zero.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * @description 通话输入状态
 */
data class CallInputStatus(
    val inputMode: MutableState<CallInputMode> = mutableStateOf(CallInputMode.Voice),
    val inputText: MutableState<String> = mutableStateOf(""),
    val continueCount: MutableState<Int> = mutableStateOf(0),
) {
    companion object {
        const val MAX_CONTINUE_COUNT = 2
    }
}
