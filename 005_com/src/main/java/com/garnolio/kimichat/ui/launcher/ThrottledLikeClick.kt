/*
 * Sends a Like event for the message only when at least 500 ms have passed since the previous
 * click recorded in the shared time reference.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.base.Event

import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

private class ThrottledLikeClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
) : () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onEvent.invoke(ChatEvents.Like(messageItem))
        }
        // Every call moves the timestamp forward. Steady clicking under 500 ms apart therefore
        // keeps suppressing likes.
        lastClickTime.element = currentTimeMillis()
    }
}
