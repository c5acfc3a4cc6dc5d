/*
 * Callable that emits a resend request for one image item; ImageResendClick invokes it inside
 * singleClickAction.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.Event

class ImageResendAction(
    private val onEvent: (Event) -> Unit,
    private val item: ImagePickItem
): () -> Unit {
    private fun resend() {
        onEvent(SettingFeedBackViewModel.RequestImageResend(item))
    }

    override fun invoke() {
        resend()
    }
}
