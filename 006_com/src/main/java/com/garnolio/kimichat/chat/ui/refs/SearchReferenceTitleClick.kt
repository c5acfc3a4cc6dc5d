/*
 * Turns a reference title click into a RagReferenceOpt Close event that carries height and is sent
 * through onEvent.
 */
package com.garnolio.kimichat.chat.ui.refs

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.ui.singleClickAction

class SearchReferenceTitleClick(
    private val singleClick: Boolean,
    private val onEvent: (Event) -> Unit,
    private val height: Int
) : () -> Unit {
    override fun invoke() {
        // When singleClick is set, the event is sent from inside singleClickAction by
        // SearchReferenceTitleClickAction; otherwise it is sent directly, so both paths emit the
        // same event.
        if (singleClick) {
            singleClickAction {
                SearchReferenceTitleClickAction(onEvent, height).invoke()
            }
        } else {
            onEvent(ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Close(height)))
        }
    }
}
