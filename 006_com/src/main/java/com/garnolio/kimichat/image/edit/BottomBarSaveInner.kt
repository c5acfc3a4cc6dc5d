/*
 * Performs the save: it raises the loading flag, renders the editor layer to an ImageBitmap,
 * passes the bitmap to onComplete, then resets the edit view model.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel

internal class BottomBarSaveInner(
    private val chatViewModel: ChatFileViewModel,
    private val layer: MutableState<PictureEditor>,
    private val onComplete: (ImageBitmap) -> Unit,
    private val editViewModel: ImageEditViewModel
) : () -> Unit {
    override fun invoke() {
        chatViewModel.fileModel.loading.showLoading = true
        val bitmap = layer.value.saveBitmap()
        onComplete.invoke(bitmap)
        // Reset runs only after onComplete already holds the rendered bitmap.
        editViewModel.reset()
    }
}
