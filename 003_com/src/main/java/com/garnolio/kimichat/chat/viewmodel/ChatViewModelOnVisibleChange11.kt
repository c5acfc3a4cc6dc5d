package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event

private suspend fun ChatViewModel.onVisibleChange11(it: Event) {
    delegate.handleDelegateEvents(it)
}
