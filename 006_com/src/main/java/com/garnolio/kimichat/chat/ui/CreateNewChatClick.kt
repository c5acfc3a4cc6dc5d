/*
 * Debounced click handler that records a create-new-chat tracking event for the current session's
 * kimiPlus and then emits ChatEvents.CreateNewChat. The caller owns the LongRef timestamp and
 * passes it in.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

private class CreateNewChatClick(
    private val lastClickTime: Ref.LongRef,
    private val model: ChatModel,
    private val onEvent: (Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        val current = currentTimeMillis()
        // The event fires only after at least 500 ms since the last click. For example, a click at
        // 1400 after one at 1000 is ignored.
        if (current - lastClickTime.element >= 500) {
            ChatTracker.createNewChat(
                kimiPlusId = model.currentSession.kimiPlus.id,
                kimiPlusName = model.currentSession.kimiPlus.name
            )
            onEvent(ChatEvents.CreateNewChat())
        }
        // Set on every click, even ignored ones, so rapid tapping keeps extending the quiet
        // window.
        lastClickTime.element = currentTimeMillis()
    }
}
