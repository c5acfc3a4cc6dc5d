/*
 * Click handler that runs the title checks in confirm(), either through singleClickAction or
 * directly, depending on singleClick.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Same validation as VoiceEditConfirmClick, repeated here in confirm(), so both must change
 * together.
 */
private class VoiceEditConfirmClickable(
    private val singleClick: Boolean,
    private val state: EditVoiceState,
    private val confirmBlock: (String) -> Unit,
    private val titleInput: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        when (singleClick) {
            true -> singleClickAction { confirm() }
            else -> confirm()
        }
    }

    /**
     * Taps are ignored without feedback while state.isSubmitting() is true, and also when the
     * trimmed title is blank.
     */
    private fun confirm() {
        if (state.isSubmitting().not()) {
            val title = titleInput.value.text.trim()
            if (title.isNotBlank()) {
                // Length is measured after trimming, so surrounding spaces don't count: " ab " has
                // length 2.
                if (title.length > 12) {
                    showToast("最多可输入 12 个字符")
                } else {
                    confirmBlock(title)
                }
            }
        }
    }
}
