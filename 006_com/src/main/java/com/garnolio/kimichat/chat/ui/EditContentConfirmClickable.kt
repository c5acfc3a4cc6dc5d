/*
 * Confirms an edited title on click. With singleClick it runs an EditContentConfirmAction through
 * singleClickAction. Otherwise it runs the same checks inline: it skips while submitting, trims,
 * ignores blank input and limits the title to 20 characters.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.text.input.TextFieldValue

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.ui.singleClickAction

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_title_max_length_tips

internal class EditContentConfirmClickable(
    private val singleClick: Boolean,
    private val state: EditHistoryTitleState.Editing,
    private val titleInput: TextFieldValue,
    private val confirmBlock: (String) -> Unit,

    ) : () -> Unit {
    fun runAction() {
        if (singleClick) {
            singleClickAction {
                EditContentConfirmAction(
                    state,
                    titleInput,
                    confirmBlock
                )()
            }
        } else {
            // These inline checks repeat EditContentConfirmAction, so any change to the rules must
            // be made in both places.
            if (!state.submitting) {
                val title = titleInput.text.trim()
                if (title.isNotBlank()) {
                    // For example, a 21-character trimmed title only shows
                    // chat_title_max_length_tips and never reaches confirmBlock.
                    if (title.length > 20) {
                        showToast(Res.string.chat_title_max_length_tips)
                    } else {
                        confirmBlock(title)
                    }
                }
            }
        }
    }

    override fun invoke() {
        runAction()
    }
}
