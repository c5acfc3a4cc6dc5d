/*
 * Clears both the error and success flags when called, as a no-argument function object.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimichat.common.state.KimiMutableState

class ResetTextToImageStates(
    private val isError: KimiMutableState<Boolean>,
    private val isSuccess: KimiMutableState<Boolean>
) : () -> Unit{
    override fun invoke() {
        isError.value = false
        isSuccess.value = false
    }
}
