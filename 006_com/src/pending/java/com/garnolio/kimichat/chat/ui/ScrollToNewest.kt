/*
 * Moves the chat's scroll target to the newest message by setting scrollPosition.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel

internal fun ChatModel.scrollToNewest() {
    scrollPosition.value = ChatEvents.ScrollTo.Position.Newest
}
