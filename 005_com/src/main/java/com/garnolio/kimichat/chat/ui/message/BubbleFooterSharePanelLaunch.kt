/*
 * Coroutine body that opens the share panel: after 100 ms it hides the software keyboard when a
 * controller exists, then sends OpenSharePanel with source "click" and the message id.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class BubbleFooterSharePanelLaunch(
    private val keyboardController: SoftwareKeyboardController?,
    private val onChatEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A cancelled scope ends the wait here, skipping both steps below.
        delay(100)
        keyboardController?.hide()
        onChatEvent.invoke(ChatEvents.OpenSharePanel("click", messageItem.data.id))
    }

}
