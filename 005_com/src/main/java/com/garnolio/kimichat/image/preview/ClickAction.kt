/*
 * Turns a tap on the add-picture control into a send-file request. With singleClick set, it runs a
 * SendFileAction inside singleClickAction. Otherwise it does the same steps inline: it logs the
 * origin, picks a camera or local-image option, records the click with the tracker, and then
 * passes the option to onChatEvent tagged "edit_preview".
 */
package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.singleClickAction

internal class ClickAction(
    private val singleClick: Boolean,
    private val from: String,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val viewModel: ImageEditPreviewViewModel,
    private val onChatEvent: (ChatEvents.SendFileOpt) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                SendFileAction(
                    from,
                    model,
                    viewModel,
                    onChatEvent
                ).invoke()
            }
        } else {
            Log.e("ImageEditor") { "add pic clicked, from: $from" }
            val opt = when (from) {
                "general_shoot", "shoot" -> {
                    ChatEvents.SendFileOpt.SendCameraImage
                }

                else -> {
                    // Free slots are the limit minus the selected images, floored at zero. A limit
                    // of 9 with 3 selected requests 6, and 10 selected gives -1, which is sent as
                    // 0.
                    val sendCount =
                        model.imageCountLimit() - model.images.count { it.selected }
                    ChatEvents.SendFileOpt.SendLocalImage(
                        sendCount.coerceAtLeast(0)
                    )
                }
            }
            KimiVTracker.clickAddPic(
                viewModel.model.editState.enterFrom,
                viewModel.model.editState.enterMethod
            )
            onChatEvent.invoke(ChatEvents.SendFileOpt(opt, "edit_preview"))
        }
    }
}
