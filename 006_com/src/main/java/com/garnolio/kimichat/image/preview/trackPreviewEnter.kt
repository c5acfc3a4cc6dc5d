/*
 * When the preview is showing, hides the software keyboard if a controller is given. It then
 * reports the preview entry to KimiVTracker with the entry source, entry method and the selected
 * item's id and type.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel

internal fun trackPreviewEnter(
    chatModel: ChatModel,
    keyboardManager: SoftwareKeyboardController?
) {
    if (chatModel.fileModel.imagePreviewState.show) {
        keyboardManager?.hide()
        
        val state = chatModel.fileModel.imagePreviewState
        KimiVTracker.enterPreviewPage(
            state.enterFrom,
            state.enterMethod,
            state.selectItem.id,
            state.selectItem.id,
            state.selectItem.type
        )
    }
}
