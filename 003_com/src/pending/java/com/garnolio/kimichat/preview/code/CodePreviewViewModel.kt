/*
 * Turns preview events into model changes and side effects. Refresh and share toggles only flip
 * observable flags on the model, copying puts the raw code on the clipboard, and sharing to a
 * channel runs in a coroutine. The model is built once from the same data and returned by
 * provideModel, so the view and this class observe the same state.
 */
package com.garnolio.kimichat.preview.code

import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.preview.PreviewEvents
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.ui.UIUtils2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.share_failed
import kotlinx.coroutines.launch

class CodePreviewViewModel(val data: MainPages.CodePreviewData) :
    BaseViewModel<CodePreviewModel>() {
    val model = CodePreviewModel(data)

    override fun provideModel(): CodePreviewModel {
        return model
    }

    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            is PreviewEvents.Refresh -> {
                // Only raises the flag; the web page composable performs the reload and then
                // resets the flag.
                model.needRefreshing = true
            }

            is PreviewEvents.CopyCode -> {
                // Copies the constructor data's code, not model.data, which can be reassigned.
                copyToClipboard(data.code)
                showToast(getStringResource(Res.string.copy_success))
            }

            is PreviewEvents.Share -> {
                model.shareState.visible = true
            }

            is PreviewEvents.CloseShare -> {
                model.shareState.visible = false
            }

            is PreviewEvents.ShareToChannel -> {
                onShareToChannel(event.channel, event.webKey)
            }

            else -> {}
        }
    }

    private fun onShareToChannel(type: ShareChannelType, webKey: String) {
        kimiViewModelScope.launch {
            // Svg previews reuse the stored image path. Other types capture the web view
            // registered under webKey and save it as a JPEG, which may produce null.
            val imageFile = if (data.type == "Svg") {
                model.svgImageFile
            } else {
                UIUtils2.getWebImage(webKey)?.saveImageToFile("jpeg")
            }
            // A null or blank path, such as an unset svgImageFile, ends in a failure toast, and
            // the share implementation is never called.
            if (imageFile.isNullOrBlank()) {
                showToast(Res.string.share_failed)
            } else {
                createShareImpl().shareByType(
                    this@CodePreviewViewModel,
                    IShare.ShareData.Image(imageFile),
                    type,
                    { _, _, _ ->
                        hideLoading()
                        model.shareState.visible = false
                    }
                )
            }
        }
    }
}
