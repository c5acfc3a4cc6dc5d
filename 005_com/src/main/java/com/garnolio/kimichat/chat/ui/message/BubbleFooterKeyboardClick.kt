/*
 * Debounced click handler that, on an accepted click, launches BubbleFooterSharePanelLaunch in the
 * given scope, which hides the keyboard and asks for the share panel.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BubbleFooterKeyboardClick(
    private val lastClickTime: Ref.LongRef,
    private val scope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?,
    private val onChatEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {


    override fun invoke() {
        var old = lastClickTime.element
        val current = currentTimeMillis()
        // Ignore clicks that come within 500 ms of the previous one
        if (current - old >= 500) {
            // The coroutine is not awaited, so the timestamp below is written before the panel
            // opens, and cancelling the scope during its 100 ms delay drops the request.
            scope.launch(
                block = BubbleFooterSharePanelLaunch(
                    keyboardController,
                    onChatEvent,
                    messageItem
                )
            )
        }
        lastClickTime.element = currentTimeMillis()
    }


}
