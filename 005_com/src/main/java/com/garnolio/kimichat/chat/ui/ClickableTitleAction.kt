/*
 * Runs title confirmation either through singleClickAction or directly, as the singleClick flag
 * chooses. Both paths build a ConfirmTitleAction from the same state, input and callback.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.text.input.TextFieldValue
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.ui.singleClickAction

internal class ClickableTitleAction(
    private val singleClick: Boolean,
    private val state: EditHistoryTitleState.Editing,
    private val titleInput: TextFieldValue,
    private val confirmBlock: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // Hands the confirm action to singleClickAction rather than invoking it here.
            singleClickAction(action = ConfirmTitleAction(state = state, titleInput = titleInput, confirmBlock = confirmBlock))
        } else {
            ConfirmTitleAction(state = state, titleInput = titleInput, confirmBlock = confirmBlock).invoke()
        }
    }
}
