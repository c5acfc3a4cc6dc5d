/*
 * Resets the error and success flags on click, either directly or by passing a
 * ResetTextToImageStates to singleClickAction when singleClick is set.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

class TextToImageClickAction(
    private val singleClick: Boolean,
    private val isError: KimiMutableState<Boolean>,
    private val isSuccess: KimiMutableState<Boolean>
) : () -> Unit {


    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ResetTextToImageStates(isError, isSuccess))
        } else {
            // Same reset as ResetTextToImageStates, done inline.
            isError.value = false
            isSuccess.value = false
        }
    }
}
