/*
 * Toggles the shared expanded flag for one message's search sources when invoked, then reports the
 * new flag with that message's id.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

internal class ExtendSearchSourceClick(
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
    private val isExtended: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isExtended.value = !isExtended.value
        // This is sent after the toggle, so the event carries the new value rather than the
        // previous one.
        onEvent(ChatEvents.ExtendSearchSource(isExtended.value, messageItem.data.id))
    }
}
