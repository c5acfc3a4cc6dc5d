/*
 * Builds the suspend handler for the more-actions button: it hides the keyboard, then closes the
 * actions panel if it is open, or else logs the click and opens the panel or, on desktop, asks for
 * a file to send.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.isDesktop
import kotlinx.coroutines.CoroutineScope

fun MoreActionClickAction(
    keyboardController: SoftwareKeyboardController?,
    model: ChatModel,
    onChatEvent: (Event) -> Unit
): suspend CoroutineScope.() -> Unit = {
    keyboardController?.hide()
    if (model.showMoreActions) {
        // Closing the panel is not tracked; only the opening path reports a click.
        model.showMoreActions = false
    } else {
        ChatTracker.showMoreActionsClick()
        // Desktop opens the file picker directly instead of the actions panel
        if (isDesktop()) {
            onChatEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.SendFile()))
        } else {
            model.showMoreActions = true
        }
    }
}
