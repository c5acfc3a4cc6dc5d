/*
 * Performs one add-picture request. It maps "general_shoot" and "shoot" to a camera capture and
 * any other origin to a local pick. It then records the click with the view model's entry source
 * and method before handing the option to onChatEvent.
 */
package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.log.Log

internal class SendFileAction(
    private val from: String,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val viewModel: ImageEditPreviewViewModel,
    private val onChatEvent: (ChatEvents.SendFileOpt) -> Unit
) : () -> Unit {
    override fun invoke() {
        Log.e("ImageEditor") { "add pic clicked, from: $from" }
        val opt = when (from) {
            "general_shoot", "shoot" -> {
                ChatEvents.SendFileOpt.SendCameraImage
            }

            else -> {
                // For example, a limit of 4 with 1 image selected asks for 3 local images, and the
                // count never goes below 0.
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
