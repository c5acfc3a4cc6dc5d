/*
 * Handles taps on the more-actions button behind a 500 ms debounce. The work runs in a coroutine:
 * it hides the keyboard, then closes the panel if it is open. If the panel is closed, it records
 * the click and either sends a file-send event on desktop or opens the panel.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isDesktop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class MoreActionButtonClick(
    private val lastClickTime: Ref.LongRef,
    private val scope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?,
    private val model: ChatModel,
    private val onEvent: (Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // Runs after invoke returns; the timestamp below is written before this block
            // executes.
            scope.launch {
                keyboardController?.hide()
                //更多动作面板显示状态
                if (model.showMoreActions) {
                    model.hideMoreActionsPanel()
                } else {
                    // Tracked only on the opening path, for both desktop and other platforms.
                    ChatTracker.showMoreActionsClick()
                    if (isDesktop()) {
                        onEvent(ChatEvents.SendFileOpt(ChatEvents.SendFileOpt.SendFile()))
                    } else {
                        model.showMoreActions = true
                    }
                }

            }
        }
        // Updated on every tap, so a burst of taps 300 ms apart never passes the check above.
        lastClickTime.element = currentTimeMillis()
    }
}
