/*
 * Checks an edited chat title and passes it to confirmBlock only when no submit is in progress,
 * the trimmed text is not blank, and it has at most MAX_TITLE_LENGTH characters.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_title_max_length_tips

private const val MAX_TITLE_LENGTH = 20

internal class ConfirmTitleAction(
    private val state: EditHistoryTitleState.Editing,
    private val titleInput: TextFieldValue,
    private val confirmBlock: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (state.submitting) {
            return
        }
        val title = titleInput.text.trim()
        if (title.isBlank()) {
            return
        }
        // Length is counted after trimming, so a 21-character title shows the length toast and is
        // dropped, while exactly 20 passes.
        if (title.length > MAX_TITLE_LENGTH) {
            showToast(Res.string.chat_title_max_length_tips)
            return
        }
        confirmBlock.invoke(title)
    }
}
