/*
 * Click handler that checks the trimmed title from the input field and passes it to confirmBlock,
 * doing nothing while a submission is in progress.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.showToast

private class VoiceEditConfirmClick(
    private val state: EditVoiceState,
    private val confirmBlock: (String) -> Unit,
    private val titleInput: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        if (state.isSubmitting().not()) {
            val title = titleInput.value.text.trim()
            if (title.isNotBlank()) {
                // A trimmed title of 13 characters only shows the limit toast, while one of 12 or
                // fewer reaches confirmBlock.
                if (title.length > 12) {
                    showToast("最多可输入 12 个字符")
                } else {
                    confirmBlock(title)
                }
            }
        }
    }
}
