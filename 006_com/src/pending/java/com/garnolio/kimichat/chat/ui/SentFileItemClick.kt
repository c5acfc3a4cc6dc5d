/*
 * Turns a tap on a sent attachment into a PreviewAttachment event, built with the attachment, the
 * position state's value at click time and fixed source and action tags; with singleClick set, the
 * dispatch runs inside singleClickAction.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

private class SentFileItemClick(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
    private val attachment: Attachment,
    private val position: MutableState<Offset>
) : () -> Unit {
    override fun invoke() {
        //预览附件
        if (singleClick) {
            singleClickAction {
                onEvent(ChatEvents.PreviewAttachment(attachment, offset = position.value, from = "chat_detail", action = "pic_tap_chat"))
            }
        } else {
            // Same event sent directly, with no singleClickAction wrapper.
            onEvent(ChatEvents.PreviewAttachment(attachment, offset = position.value, from = "chat_detail", action = "pic_tap_chat"))
        }
    }
}
