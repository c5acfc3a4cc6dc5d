/*
 * Saves a downloaded image to the album through appService, attaching AIGC metadata as JSON when
 * the download asks for it. It then shows a success or failure toast and reports the outcome to
 * the download state's callback. Permission prompts during the save go through
 * ChatViewModelPermissionCallback.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.security.AIGCMeta
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_saved_failed
import kimi.shared.generated.resources.image_saved_success

internal class ChatViewModelSaveImage(private val viewModel: ChatViewModel) {
    suspend operator fun invoke(s: ImageDownloadState) {
        // Metadata is built only when needMeta is set; otherwise null is passed and no JSON is
        // attached.
        val aigcMeta: AIGCMeta? =
            s.takeIf { it.needMeta }?.let {
                // User id, session id and current millis are joined by underscores, e.g. user 7,
                // session 42 at 1000 ms gives "7_42_1000". The same value is used for both ids.
                val appUserIdSessionIdAndTime =
                    "${AccountManager.currentUser.id}_${viewModel.model.currentSession.id}_${currentTimeMillis()}"
                AIGCMeta(
                    produceId = appUserIdSessionIdAndTime,
                    propagateId = appUserIdSessionIdAndTime
                )
            }
        appService.saveImageToAlbumImpl(
            s.image,
            aigcMeta?.toGbJson(),
            ChatViewModelPermissionCallback(viewModel)
        ) { isSuccess ->
            showSaveResult(s, isSuccess)
        }
    }

    private fun showSaveResult(
        s: ImageDownloadState,
        isSuccess: Boolean
    ) {
        if (isSuccess) {
            showToast(Res.string.image_saved_success)
        } else {
            showToast(Res.string.image_saved_failed)
        }
        // The callback runs after the toast, on both success and failure.
        s.callback.invoke(isSuccess)
    }
}
