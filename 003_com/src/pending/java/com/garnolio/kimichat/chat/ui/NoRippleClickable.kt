/*
 * Handles a tap that sends the most recently inserted image to the preview screen. A click
 * modifier with no ripple calls the handler. If 20 or more files are already uploaded, the handler
 * only shows a limit toast. Otherwise it logs the click, hides the keyboard, wraps the last
 * inserted image in an image bundle and sends an edit-preview event. After sending the event, it
 * resets the model's inserted-image state.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.singleClickAction
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.maximum_of_upload_images

@Composable
private fun Modifier.noRippleClickable(
    enabled: Boolean,
    singleClick: Boolean,
    model: ChatModel,
    keyboardController: SoftwareKeyboardController?,
    onChatEvent: (ChatEvents) -> Unit
): Modifier {
    // The interaction source is remembered so the same instance survives recompositions; because
    // indication is null, presses show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            if (singleClick) {
                // When singleClick is set, the handler runs through singleClickAction instead of
                // being called directly.
                singleClickAction {
                    onImagePushClick(model, keyboardController, onChatEvent)
                }
            } else {
                onImagePushClick(model, keyboardController, onChatEvent)
            }
        }
    )
}

private fun onImagePushClick(
    model: ChatModel,
    keyboardController: SoftwareKeyboardController?,
    onChatEvent: (ChatEvents) -> Unit
) {
    // 判断已上传图片数量（截屏识别）
    val imageList = model.fileModel.uploadFiles
    // This counts every entry in uploadFiles; at 20 entries, the tap shows a toast carrying the
    // limit and does nothing else.
    if (imageList.size >= 20) {
        showToast(getStringResource(Res.string.maximum_of_upload_images, 20))
    } else {
        // 点击截屏识别
        KimiVTracker.screenshotPushClick(
            parentPage = "chat_detail",
            agentId = model.defaultKimiPlusInfo.id,
            agentName = model.defaultKimiPlusInfo.name,
            kimiPlusTagId = model.kimiPlusTagId
        )
        // The keyboard is hidden before navigating to the preview.
        keyboardController?.hide()

        // Only the uri and a time-based display name carry data; for example, at 1700000000000 ms
        // the name is KIMI1700000000000.jpeg.
        val latestImageFile = MediaResult(
            uri = model.lastInsertImageUri,
            name = "",
            id = "",
            thumbName = "",
            mimeType = "image/*",
            size = 0,
            displayName = "KIMI" + System.currentTimeMillis() + ".jpeg",
            path = "msh_screenshot_push"
        )
        // The single file serves as both the whole list and the selected item.
        val imageBundle = ImageBundle(
            dataList = listOf(
                latestImageFile
            ),
            selectedItem = latestImageFile,
            parentPage = "chat_detail",
            element = "msh_screenshot_push_click",
        )

        // 进入预览页面
        onChatEvent(
            ChatEvents.EditPreviewImage(
                imageBundle, false, "chat_detail", "msh_screenshot_push_click"
            )
        )
        // 重置ui状态
        model.resetInsertImageState()
    }
}
