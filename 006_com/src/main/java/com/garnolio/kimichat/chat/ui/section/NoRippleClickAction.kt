/*
 * Flips a message's search-source expanded state on click and sends the new value, with the
 * message's data id, as an ExtendSearchSource event. The singleClick flag decides whether this
 * work runs inside singleClickAction or runs directly.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click handler for the search section header: toggles the extended state
 * and reports the new state for the message.
 */
internal class NoRippleClickAction(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
    private val extendedState: MutableState<Boolean>,
) :
    () -> Unit {

    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // The state is flipped before the event is built, so the event carries the new
                // value: going from false sends true.
                extendedState.value = !extendedState.value
                onEvent(ChatEvents.ExtendSearchSource(extendedState.value, messageItem.data.id))
            }
        } else {
            extendedState.value = !extendedState.value
            onEvent(ChatEvents.ExtendSearchSource(extendedState.value, messageItem.data.id))
        }
    }
}
