/*
 * Confirms the edited voice title. The singleClick flag chooses between passing a fresh
 * ConfirmAction to singleClickAction and running the same checks inline. Both paths do nothing
 * while submitting and trim the text. Both ignore blank input and show a toast when the text is
 * over twelve characters. Otherwise they pass the trimmed title to confirmBlock.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.singleClickAction
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.max_characters_num_for_enter

class SingleClickConfirmAction(
    private val singleClick: Boolean,
    private val state: EditVoiceState,
    private val confirmBlock: (String) -> Unit,
    private val titleInput: KimiMutableState<TextFieldValue>
) : () -> Unit {
    override operator fun invoke() {
        // The ConfirmAction is built inside the block, so it reads titleInput and the submitting
        // state when its invoke runs.
        if (singleClick) singleClickAction {
            ConfirmAction(
                state,
                confirmBlock,
                titleInput
            )()
        } else if (!state.isSubmitting()) {
            val title = titleInput.value.text.trim()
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
