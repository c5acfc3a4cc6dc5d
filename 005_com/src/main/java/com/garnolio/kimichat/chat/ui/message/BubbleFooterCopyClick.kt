/*
 * Sends a Copy event for its message when 500 ms or more have passed since the time stored in the
 * shared ref.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 复制按钮点击事件
 */
internal class BubbleFooterCopyClick(
    private val lastClickTime: Ref.LongRef,
    private val onChatEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {

    override fun invoke() {
        var old = lastClickTime.element
        val new = currentTimeMillis()
        if (new - old >= 500) {
            onChatEvent.invoke(ChatEvents.Copy(messageItem = messageItem))
        }
        // Stamped even when the click was ignored: after a send at 1000, taps at 1300 and 1600 are
        // both dropped.
        lastClickTime.element = currentTimeMillis()
    }

}
