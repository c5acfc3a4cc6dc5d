/*
 * Sends a SendFileOpt ResendFile event for an image item through onEvent; the singleClick flag,
 * fixed at construction, decides whether the send is wrapped in singleClickAction or made
 * directly.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class ImageItemResendClick(
    private val singleClick: Boolean,
    private val onEvent: Function1<ChatEvents.SendFileOpt, Unit>,
    private val item: FileUploadInfo,
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onEvent(
                    ChatEvents.SendFileOpt(
                        ChatEvents.SendFileOpt.ResendFile(item)
                    )
                )
            }
        } else {
            // With singleClick false, this branch sends on every call, with no timing check in
            // this class.
            onEvent(
                ChatEvents.SendFileOpt(
                    ChatEvents.SendFileOpt.ResendFile(item)
                )
            )
        }
    }
}
