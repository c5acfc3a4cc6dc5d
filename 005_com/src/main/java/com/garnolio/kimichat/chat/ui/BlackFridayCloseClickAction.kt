/*
 * Builds the close handler for the Black Friday icon, which routes through singleClickAction when
 * singleClick is set.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.singleClickAction

internal fun BlackFridayCloseClickAction(
    singleClick: Boolean,
    model: ChatModel
): () -> Unit = {
    if (singleClick) {
        singleClickAction { BlackFridayCloseAction(model)() }
    } else {
        // These are the same two steps as BlackFridayCloseAction, run without the
        // singleClickAction wrapper.
        ChatTracker.blackFridayIconClose()
        model.hideBlackFridaybtn = true
    }
}
