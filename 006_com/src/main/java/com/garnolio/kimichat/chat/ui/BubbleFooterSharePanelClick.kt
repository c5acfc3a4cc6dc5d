/*
 * Opens the share panel for one message from its footer, hiding the soft keyboard first when a
 * controller is given, and marks the event as entered by click.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class BubbleFooterSharePanelClick(
    private val lastClickTime: Ref.LongRef,
    private val keyboardController: SoftwareKeyboardController?,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : Function0<Unit> {
    // Clicks within 500 ms of the previous one are ignored.
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            keyboardController?.hide()
            onEvent(
                ChatEvents.OpenSharePanel(
                    enterMethod = "click",
                    messageId = messageItem.data.id
                )
            )
        }
        // Stamped even when a tap is dropped, so taps 300 ms apart keep being dropped until a 500
        // ms pause.
        lastClickTime.element = currentTimeMillis()
    }
}
