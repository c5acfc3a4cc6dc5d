/*
 * Returns a close-preview callback that ignores any call arriving within 500 ms of the previous
 * call.
 */
package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis

internal fun debouncedCloseAction(chatModel: ChatModel): () -> Unit {
    var lastClickTime = 0L
    return {
        if (currentTimeMillis() - lastClickTime >= 500) {
            closeImagePreview(chatModel.fileModel, onClosePage = {})
        }
        // This is updated even when a call is ignored, so taps every 400 ms keep getting dropped.
        lastClickTime = currentTimeMillis()
    }
}
