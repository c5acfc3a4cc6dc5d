/*
 * Handles a share-button click by hiding the soft keyboard and sending an OpenSharePanel event for
 * the message, unless the previous click came less than 500 ms earlier. The timestamp lives in a
 * caller-owned Ref.LongRef, so it can outlast this object.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class ShareButtonClickAction(
    private val lastClickTime: Ref.LongRef,
    private val keyboardController: SoftwareKeyboardController?,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {

    override fun invoke() {
        val now = currentTimeMillis()
        // Ignore clicks that come within 500 ms of the previous one
        if (now - lastClickTime.element >= 500) {
            keyboardController?.hide()
            onEvent(ChatEvents.OpenSharePanel("click", messageItem.data.id))
        }
        // Stored even for ignored clicks, so tapping every 300 ms keeps every tap after the first
        // suppressed.
        lastClickTime.element = currentTimeMillis()
    }
}
