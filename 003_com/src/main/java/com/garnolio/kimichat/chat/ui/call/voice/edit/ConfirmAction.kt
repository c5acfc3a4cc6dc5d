/*
 * Checks the entered voice title before confirming it. Nothing happens while the state reports
 * submitting. Otherwise the field text is trimmed and blank text is ignored. Text over twelve
 * characters shows a toast. Only in the remaining case is the trimmed title handed to
 * confirmBlock.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.max_characters_num_for_enter

class ConfirmAction(
    private val state: EditVoiceState,
    private val confirmBlock: (String) -> Unit,
    private val titleInput: KimiMutableState<TextFieldValue>
) : () -> Unit {
    override operator fun invoke() {
        if (!state.isSubmitting()) {
            val title = titleInput.value.text.trim()
            // For example, "  Joe " becomes "Joe" and is confirmed, while input made only of
            // spaces trims to empty and is dropped without any message.
            if (title.isNotBlank()) {
                // Titles are limited to 12 characters.
                if (title.length > 12) {
                    showToast(
                        getStringResource(
                            Res.string.max_characters_num_for_enter
                        )
                    )
                } else {
                    confirmBlock.invoke(title)
                }
            }
        }
    }
}
