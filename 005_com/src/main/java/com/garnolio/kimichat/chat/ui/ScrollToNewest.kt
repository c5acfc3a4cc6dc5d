/*
 * Asks the chat event handler to scroll to the newest position by sending a ScrollTo event.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

internal fun scrollToNewest(onEvent: (Event) -> Unit) =
    onEvent(ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Newest()))
