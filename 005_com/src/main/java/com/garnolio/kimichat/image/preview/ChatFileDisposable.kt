/*
 * Undoes chat file preview state when its Compose effect ends, switching off a pending image edit
 * preload together with its loading flag.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel

class ChatFileDisposable(
    private val chatModel: ChatFileModel
) : DisposableEffectResult {
    override fun dispose() {
        //关闭后取消预加载
        if (chatModel.imagePreviewState.imageEditPreloading) {
            chatModel.imagePreviewState = chatModel.imagePreviewState.copy(imageEditPreloading = false)
            chatModel.loading.showLoading = false
        }
        // The selection reset runs on every dispose, whether or not a preload was active.
        chatModel.resetCurrentSelectIndex()
    }
}
