/*
 * Handles a tap on the screenshot push bubble. After checking the upload limit, it logs the click,
 * hides the keyboard and emits EditPreviewImage for the last inserted image, wrapped as a
 * single-item ImageBundle. The model's insert-image state is reset only after that event has been
 * sent.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.maximum_of_upload_images

private class ImagePushBubbleScreenshotClick(
    private val model: ChatModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val onChatEvent: (Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        // With 20 or more files already queued, the tap only shows the limit toast and returns, so
        // nothing is tracked, hidden or reset; at 19 files it still proceeds.
        if ((model.fileModel.uploadFiles.size) >= 20) {
            showToast(getStringResource(Res.string.maximum_of_upload_images, 20))
            return
        }
        KimiVTracker.screenshotPushClick(
            enterFrom = "chat_detail",
            botId = model.currentSession.kimiPlus.id,
            botName = model.currentSession.kimiPlus.name,
        )
        keyboardController?.hide()
        // The URI is read from the model here, before resetInsertImageState runs. The file name
        // embeds the current millis, for example KIMI123.jpeg.
        val mediaResult = MediaResult(
            uri = model.lastInsertImageUri,
            path = "",
            type = "image/*",
            size = 0L,
            name = "KIMI${System.currentTimeMillis()}.jpeg",
            from = "msh_screenshot_push"
        )
        val imageBundle = ImageBundle(
            items = listOf(mediaResult),
            selectItem = mediaResult,
            enterFrom = "chat_detail",
            enterMethod = "msh_screenshot_push_click",
        )
        val chatEvent = ChatEvents.EditPreviewImage(
            imageBundle,
            false,
            "chat_detail",
            "msh_screenshot_push_click"
        )
        onChatEvent.invoke(chatEvent)
        model.resetInsertImageState()
    }
}
