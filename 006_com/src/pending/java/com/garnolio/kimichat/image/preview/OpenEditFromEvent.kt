package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.media.MediaResult

/**
 * Opens the image edit page for an event's media item by forwarding all arguments to
 * openEditImagePage, with the item passed last.
 */
internal fun openEditFromEvent(
    item: MediaResult,
    model: ChatModel,
    enterFrom: String,
    bgChangeWithTheme: Boolean,
    onEditResult: (String) -> Unit,
) {
    openEditImagePage(model, enterFrom, bgChangeWithTheme, onEditResult, item)
}
