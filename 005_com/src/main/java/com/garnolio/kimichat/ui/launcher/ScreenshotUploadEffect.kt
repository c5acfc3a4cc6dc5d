/*
 * Uploads a captured screenshot bitmap through the chat file manager callback that the main view
 * model's chat view model holds.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.DesktopFileManager

internal class ScreenshotUploadEffect(
    private val bitmap: ImageBitmap?,
    private val viewModel: MainViewModel,
) {
    suspend operator fun invoke() {
        // A null bitmap makes this effect do nothing, so no upload starts.
        if (bitmap != null) {
            DesktopFileManager.uploadImageBitmapWithFile(
                bitmap,
                viewModel.chatViewModel.chatFile.chatFileManagerCallback
            )
        }
    }
}
