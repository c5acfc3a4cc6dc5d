/*
 * Passes any incoming event unchanged to the view model's delegate handler.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event

private suspend fun ChatViewModel.forwardToDelegate(it: Event) {
    delegate.handleDelegateEvents(it)
}
