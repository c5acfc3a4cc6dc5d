package com.garnolio.kimichat.setting.feedback

/**
 * Callable that asks the view model to resend this item's image.
 */
class ImageResendAction(
    private val onEvent: (FeedbackEvent) -> Unit,
    private val item: ImagePickType
): () -> Unit {
    private fun resend() {
        onEvent(FeedBackViewModel.RequestImageResend(item))
    }

    override fun invoke() {
        resend()
    }
}
