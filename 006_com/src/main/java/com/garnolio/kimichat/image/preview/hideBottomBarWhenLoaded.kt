package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.viewmodel.ChatModel

// Shows the bottom bar again unless the current page failed to load
internal fun hideBottomBarWhenLoaded(
    currentPageLoadFailedState: MutableState<Boolean>,
    chatModel: ChatModel
) {
    // A failed page keeps the bottom bar hidden.
    if (!currentPageLoadFailedState.value) {
        chatModel.fileModel.hideImagePreviewBottomBar = false
    }
}
