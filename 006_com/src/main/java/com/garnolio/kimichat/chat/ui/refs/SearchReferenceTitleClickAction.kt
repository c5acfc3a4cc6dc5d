/*
 * Sends one RagReferenceOpt Close event with the given height to onEvent each time it is invoked;
 * SearchReferenceTitleClick uses it on its singleClick path.
 */
package com.garnolio.kimichat.chat.ui.refs

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

class SearchReferenceTitleClickAction(
    private val onEvent: (Event) -> Unit,
    private val height: Int
) : () -> Unit {

    override fun invoke() {
        onEvent(ChatEvents.RagReferenceOpt(ChatEvents.RagReferenceOpt.Close(height)))
    }
}
