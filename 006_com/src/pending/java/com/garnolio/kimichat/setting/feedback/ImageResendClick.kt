package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.ui.singleClickAction

/**
 * Resend tap, passed through singleClickAction only when singleClick is true.
 */
class ImageResendClick(
    private val singleClick: Boolean,
    private val onEvent: (FeedbackEvent) -> Unit,
    private val item: ImagePickType
): () -> Unit {
    private fun clickAction() {
        if (singleClick) {
            singleClickAction { ImageResendAction(onEvent, item)() }
        } else {
            // Sends the same resend request directly, without click filtering.
            onEvent(FeedBackViewModel.RequestImageResend(item))
        }
    }

    override fun invoke() {
        clickAction()
    }
}
