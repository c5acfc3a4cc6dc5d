/*
 * Hides the keyboard, then stores the given share state on the model's file model.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState

private fun ChatViewModel.applyImageTableShareState(state: MediaShareState) {
    model.setKeyboard(false)
    model.fileModel.imageTableShareState = state
}
