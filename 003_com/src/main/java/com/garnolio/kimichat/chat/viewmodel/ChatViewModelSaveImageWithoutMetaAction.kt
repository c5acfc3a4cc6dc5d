/*
 * Saves the downloaded image to the album through the app service, shows a success or failure
 * toast, and then passes that same result to the state's callback.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.image.ImageDownloadState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_saved_failed
import kimi.shared.generated.resources.image_saved_success

class ChatViewModelSaveImageWithoutMetaAction(private val viewModel: ChatViewModel) {
    suspend operator fun  invoke(state: ImageDownloadState) {
        // Passes null as the second argument, and gives the save a permission callback tied to
        // this view model.
        appService.saveImageToAlbumImpl(state.image, null, ChatViewModelPermissionCallback(viewModel)) { it ->
            if (it) {
                showToast(Res.string.image_saved_success)
            } else {
                showToast(Res.string.image_saved_failed)
            }
            state.callback(it)
        }
    }
}
