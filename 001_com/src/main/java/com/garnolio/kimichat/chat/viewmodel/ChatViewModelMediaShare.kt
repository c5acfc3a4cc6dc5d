/*
 * Hides the keyboard, then stores the given share state on the model's file model as
 * imageTableShareState.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState

internal class ChatViewModelMediaShare(private val viewModel: ChatViewModel) {
    operator fun invoke(state: MediaShareState) {
        viewModel.model.apply {
            setKeyboard(false)
            this.fileModel.imageTableShareState = state
        }
    }
}
