/*
 * Checks the typed title and either passes it to the confirm callback or shows a length-warning
 * toast instead.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_title_max_length_tips

internal class EditContentConfirmAction(
    private val state: EditHistoryTitleState.Editing,
    private val titleInput: TextFieldValue,
    private val confirmBlock: (String) -> Unit,

    ) : () -> Unit {
    fun runAction() {
        // While a submission is in progress nothing happens, so a title is not confirmed again
        // mid-submit.
        if (!state.submitting) {
            // Trimming first keeps surrounding spaces out of both the length check and the
            // callback, so "  hi  " becomes "hi".
            val title = titleInput.text.trim()
            // Blank input is dropped silently, with no toast.
            if (title.isNotBlank()) {
                // A 20-character title passes, while 21 characters shows the toast and skips the
                // callback.
                if (title.length > 20) {
                    showToast(Res.string.chat_title_max_length_tips)
                } else {
                    confirmBlock(title)
                }
            }
        }
    }

    override fun invoke() {
        runAction()
    }
}
