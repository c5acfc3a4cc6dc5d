package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.media.MediaResult

/**
 * Opens the image edit page for the selected media item by passing every argument unchanged to
 * openEditImagePage, with the item passed last.
 */
internal fun openEditFromSelection(
    selectItem: MediaResult,
    model: ChatModel,
    enterFrom: String,
    bgChangeWithTheme: Boolean,
    onEditResult: (String) -> Unit,
) {
    openEditImagePage(model, enterFrom, bgChangeWithTheme, onEditResult, selectItem)
}
