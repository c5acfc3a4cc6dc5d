/*
 * Click callback for a bubble that pushes the last inserted image into the image preview editor.
 * It first checks the upload count on model.fileModel: at 20 or more it only shows a toast. Below
 * that, it records a tracking event, hides the soft keyboard, wraps model.lastInsertImageUri in a
 * MediaResult, sends an EditPreviewImage event through onChatEvent, and then resets the model's
 * insert-image state. The singleClick flag only chooses whether this runs inside
 * singleClickAction; both branches repeat the same steps.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event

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

class ImagePushBubbleOuterClick(
    private val singleClick: Boolean,
    private val model: ChatModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val onChatEvent: (Event) -> Unit,) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // The limit is inclusive: with exactly 20 files already queued, the toast shows
                // and nothing else runs; with 19 the push goes ahead.
                if (model.fileModel.uploadFiles.size >= 20) {
                    showToast(getStringResource(Res.string.maximum_of_upload_images, 20))
                } else {
                    KimiVTracker.screenshotPushClick(
                        "chat_detail",
                        model.currentSession.kimiPlus.id,
                        model.currentSession.kimiPlus.name,
                        ""
                    )
                    // keyboardController is nullable; with null the hide step is skipped and the
                    // rest still runs.
                    keyboardController?.hide()
                    // Only the URI comes from the model; path is empty, size is 0, and the name is
                    // built from the current time in milliseconds, so a time of 1000 gives
                    // KIMI1000.jpeg.
                    val image = MediaResult(
                        uri = model.lastInsertImageUri,
                        path = "",
                        type = "image/*",
                        size = 0L,
                        name = "KIMI" + System.currentTimeMillis() + ".jpeg",
                        from = "msh_screenshot_push"
                    )
                    // The single image is passed both as the only list item and as the selected
                    // item.
                    onChatEvent(
                        ChatEvents.EditPreviewImage(
                            ImageBundle(
                                items = listOf(image),
                                selectItem = image,
                                enterFrom = "chat_detail",
                                enterMethod = "msh_screenshot_push_click"
                            ),
                            false,
                            "chat_detail",
                            "msh_screenshot_push_click"
                        )
                    )
                    // The reset runs after the event is sent, so the event already holds the URI
                    // read above.
                    model.resetInsertImageState()
                }
            }
        } else {

            if (model.fileModel.uploadFiles.size >= 20) {
                showToast(getStringResource(Res.string.maximum_of_upload_images, 20))
            } else {
                KimiVTracker.screenshotPushClick(
                    "chat_detail",
                    model.currentSession.kimiPlus.id,
                    model.currentSession.kimiPlus.name,
                    ""
                )
                keyboardController?.hide()
                val image = MediaResult(
                    uri = model.lastInsertImageUri,
                    path = "",
                    type = "image/*",
                    size = 0L,
                    name = "KIMI" + System.currentTimeMillis() + ".jpeg",
                    from = "msh_screenshot_push"
                )
                onChatEvent(
                    ChatEvents.EditPreviewImage(
                        ImageBundle(
                            items = listOf(image),
                            selectItem = image,
                            enterFrom = "chat_detail",
                            enterMethod = "msh_screenshot_push_click"
                        ),
                        false,
                        "chat_detail",
                        "msh_screenshot_push_click"
                    )
                )
                model.resetInsertImageState()
            }
        }
    }
}
