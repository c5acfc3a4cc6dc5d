/*
 * Hides the keyboard first, then stores the given share state on the file model as the image table
 * share state.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState

class ChatViewModelMediaShareAction(private val viewModel: ChatViewModel) {
    suspend operator fun  invoke(mediaShareState : MediaShareState) {
        viewModel.model.setKeyboard(false)
        viewModel.model.fileModel.imageTableShareState = mediaShareState
    }
}
