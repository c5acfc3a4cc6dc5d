/*
 * Handles a permission result: when granted, saves the image to the album and reports the outcome;
 * when denied, reports false straight away.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.image.ImageDownloadState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_saved_failed
import kimi.shared.generated.resources.image_saved_success

internal class SaveImageToAlbumCallback(
    private val state: ImageDownloadState,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(allow: Boolean) {
        if (allow) {
            // The save result arrives in this lambda, so the toast and the state callback run only
            // once saving finishes.
            appService.saveImageToAlbumImpl(state.image, null) { flag -> showSaveResult(state, flag) }
        } else {
            // Denial shows no toast and passes false to the state's callback.
            state.callback.invoke(allow)
        }
    }

    private fun showSaveResult(state: ImageDownloadState, flag: Boolean) {
        if (flag) {
            showToast(Res.string.image_saved_success)
        } else {
            showToast(Res.string.image_saved_failed)
        }
        // Runs after the toast, so the state callback hears both success and failure.
        state.callback.invoke(flag)
    }
}
