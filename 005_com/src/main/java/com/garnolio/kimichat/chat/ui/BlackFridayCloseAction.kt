/*
 * Returns a handler that logs the icon close, then sets hideBlackFridaybtn on the given model.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel

internal fun BlackFridayCloseAction(model: ChatModel): () -> Unit = {
    ChatTracker.blackFridayIconClose()
    model.hideBlackFridaybtn = true
}
