/*
 * Forwards a chat event unchanged to the view model's delegate.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event

private suspend fun ChatViewModel.handleVisibleEvent(e: Event) {
    delegate.handleDelegateEvents(e)
}
