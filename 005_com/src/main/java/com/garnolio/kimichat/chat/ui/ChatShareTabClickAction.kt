/*
 * Returns a handler that sends a TopTabClick event labelled Kimi to onChatEvent.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.viewmodel.ChatEvents

internal fun ChatShareTabClickAction(onChatEvent: (Event) -> Unit): () -> Unit = {
    onChatEvent(ChatEvents.TopTabClick("Kimi"))
}
