package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event

/**
 * Visibility changes carry no handling of their own and are routed through the general chat event
 * path (today: the delegate, which hands the event to whichever sub view model registered it).
 */
private suspend fun ChatViewModel.onVisibleChangeChatEvent(event: Event) {
    delegate.handleDelegateEvents(event)
}
