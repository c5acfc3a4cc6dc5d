/*
 * Turns a click on a message into a like event and drops any click under 500 ms after the last
 * one.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

// Ignores clicks that follow the previous one within 500 ms.
internal class ThrottledLikeClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onEvent(ChatEvents.Like(messageItem))
        }
        // The time is stored even for an ignored click, so clicks at 1000, 1300 and 1700 ms send
        // only the first.
        lastClickTime.element = currentTimeMillis()
    }
}
