package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.ui.UIUtils2
import kotlinx.coroutines.launch

// Looks up a cached web image, saves it as a JPEG on the main scope and, when a file path
// comes back, announces the download on the event bus.
private fun exportImage(imageKey: String) {
    // An image missing from the cache ends the export silently, with no coroutine started.
    val image = UIUtils2.getWebImage(imageKey) ?: return
    mainScope.launch {
        val filePath = saveImageToFile(image, "jpeg")
        // An empty path counts as nothing saved, so no download event is emitted.
        if (filePath.isNotEmpty()) {
            KimiEventBusCore.emit(ChatViewModel.imageDownloadClick, ImageDownloadState(filePath))
        }
    }
}
