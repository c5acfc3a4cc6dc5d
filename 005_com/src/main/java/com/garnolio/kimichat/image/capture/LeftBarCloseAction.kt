/*
 * Reports closing the capture page to KimiVTracker, then calls closePage.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel

class LeftBarCloseAction(
    private val viewModel: ChatFileViewModel,
    private val captureMode: Int,
    private val closePage: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The first argument is "msh_pic_pre_page_upload" only when the entrance is
        // "edit_preview", else "chat_detail"; captureMode 0 gives the picture pattern, any other
        // value the question pattern.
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
