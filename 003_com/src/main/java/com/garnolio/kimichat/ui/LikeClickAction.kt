/*
 * Debounces like clicks: a ChatEvents.Like for the message is sent only when at least 500 ms have
 * passed since the previous click.
 */
package com.garnolio.kimichat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class LikeClickAction(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem
) : () -> Unit {
    override fun invoke() {
        // The time is stored even for dropped clicks, so tapping faster than every 500 ms keeps
        // every later tap suppressed.
        if (currentTimeMillis() - lastClickTime.element >= 500)
            onEvent.invoke(ChatEvents.Like(messageItem))
        // 记录一下当前时间
        lastClickTime.element = currentTimeMillis()
    }
}
