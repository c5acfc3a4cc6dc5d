/*
 * Click handler for resending an image item, routed through singleClickAction when singleClick is
 * set and sent straight to onEvent otherwise.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.ui.singleClickAction

class ImageResendClick(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
    private val item: ImagePickItem
): () -> Unit {
    private fun clickAction() {
        if (singleClick) {
            singleClickAction { ImageResendAction(onEvent, item)() }
        } else {
            // This sends the same event as ImageResendAction, without the wrapper.
            onEvent(SettingFeedBackViewModel.RequestImageResend(item))
        }
    }

    override fun invoke() {
        clickAction()
    }
}
