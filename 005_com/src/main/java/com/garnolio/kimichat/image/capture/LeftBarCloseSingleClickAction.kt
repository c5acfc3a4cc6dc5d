/*
 * Closes the capture page with tracking, either by deferring to LeftBarCloseAction inside
 * singleClickAction when singleClick is true or by doing the same tracking and closePage inline
 * otherwise.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.ui.singleClickAction

class LeftBarCloseSingleClickAction(
    private val singleClick: Boolean,
    private val viewModel: ChatFileViewModel,
    private val captureMode: Int,
    private val closePage: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { LeftBarCloseAction(viewModel, captureMode, closePage)() }
            // Returning here keeps the inline path below from also running, which would track and
            // close a second time.
            return
        }
        KimiVTracker.clostCapturePage(
            if (viewModel.fileModel.imageCapture.entrance == "edit_preview") {
                "msh_pic_pre_page_upload"
            } else {
                "chat_detail"
            },
            KimiVTracker.getEnterMethod(viewModel.fileModel.imageCapture.entrance),
            if (captureMode == 0) {
                "picture_taking_pattern"
            } else {
                "question_taking_pattern"
            },
        )
        closePage()
    }
}
