/*
 * Cleanup for the preview's disposable effect: it ends a pending image-edit preload, then always
 * resets the model's current selection index.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.DisposableEffectResult
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel

class PreviewDisposeResult(private val chatModel: ChatFileModel) : DisposableEffectResult {
    override fun dispose() {
        // Only a flagged preload turns loading off, which leaves loading shown by other work
        // alone.
        if (chatModel.imagePreviewState.imageEditPreloading) {
            chatModel.imagePreviewState = chatModel.imagePreviewState.copy(imageEditPreloading = false)
            chatModel.loading.showLoading = false
        }
        //页面销毁时重置当前选中索引
        chatModel.resetCurrentSelectIndex()
    }
}
