/*
 * Turns preview events into model changes and runs sharing. Refresh, Share and CloseShare only set
 * flags on the model, and CopyCode copies the code and shows a toast. ShareToChannel starts a
 * coroutine that fetches a web image by key and combines it with the model's logo and brand images
 * into an export file. It then attaches AIGC metadata and passes the result to a share
 * implementation, closing the share panel when the callback runs.
 */
package com.garnolio.kimichat.preview.code

import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.security.AIGCMeta
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.getExportImagePath

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.share_failed

import kotlinx.coroutines.launch

class CodePreviewViewModel(val data: MainPages.CodePreviewData) :
    BaseViewModel<CodePreviewModel>() {
    /**
     * Built once from the constructor data, so every handler below changes the instance that
     * provideModel returns.
     */
    val model = CodePreviewModel(data)

    override fun provideModel(): CodePreviewModel = model

    override fun registerAllEvents() {
        register(PreviewEvents.Refresh::class) {
            // Only sets the flag; no reload happens here.
            model.needRefreshing = true
        }

        register(PreviewEvents.CopyCode::class) {
            copyToClipboard(data.code)
            showToast(getStringResource(Res.string.copy_success))
        }

        register(PreviewEvents.Share::class) {
            model.shareState.visible = true
        }

        register(PreviewEvents.CloseShare::class) {
            model.shareState.visible = false
        }

        register(PreviewEvents.ShareToChannel::class) { event ->
            onShareToChannel(event.channel, event.webKey)
        }
    }

    private fun onShareToChannel(type: ShareChannelType, webKey: String) {
        // The work runs in the view model's scope, off the event handler.
        kimiViewModelScope.launch {
            // If there is no image for this key, the path becomes empty and the blank check below
            // reports failure.
            val originalWebImage = UIUtils2.getWebImage(webKey)
            val imagePath = if (originalWebImage == null) {
                ""
            } else {
                getExportImagePath(
                    originalWebImage,
                    model.logoImage,
                    model.brandImage
                )
            }
            // Catches both the missing-image case and a null or blank path from
            // getExportImagePath, then stops before any metadata or share call.
            if (imagePath.isNullOrBlank()) {
                showToast(Res.string.share_failed)
                return@launch
            }

            // Identifier built from user id, chat id and the current time
            val aigcId: String = "${AccountManager.currentUser.id}_${ChatContext.Current.chat.id}_${currentTimeMillis()}"

            // The same id fills both the producer and the propagator id of the metadata.
            val gbJson = AIGCMeta(
                produceId = aigcId,
                propagateId = aigcId
            ).toGbJson()

            // Pairs the exported file path with the metadata JSON from toGbJson.
            val shareData = IShare.ShareData.Image(
                image = imagePath,
                meta = gbJson
            )
            val share: IShare = createShareImpl()
            // The callback ignores its channel, success and error values; it hides loading and
            // closes the share panel in every case.
            share.shareByType(this@CodePreviewViewModel, shareData, type, { channel, success, error ->
                hideLoading()
                model.shareState.visible = false
            })
        }
    }
}
