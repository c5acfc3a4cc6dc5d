/*
 * Records a send event with all preview image ids, emits SendImage for the current image, hides
 * the image preview and then calls onClose.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.State
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.image.ImageState

suspend fun sendImagesAndClose(
    model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    onEvent: (Event) -> Unit,
    chatModel: ChatFileModel,
    onClose: () -> Unit,
    imageState: State<ImageState>
) {
    // Ids are joined with commas and no trailing separator. For example, ids a, b and c give
    // "a,b,c", and an empty list gives "".
    var imgIds = ""
    for (i in 0 until model.images.size) {
        imgIds += model.images[i].image.id
        if (i < model.images.size - 1) {
            imgIds += ","
        }
    }
    KimiVTracker.clickEditSend(imgIds = imgIds)
    // Only imageState.value is sent, not every image in model.images.
    onEvent(ImageEditPreviewViewModel.SendImage(imageState.value))
    chatModel.imagePreviewState = chatModel.imagePreviewState.copy(isVisible = false,
        afterResetCallback = resetImagePreviewCallback
    )
    onClose()
}
