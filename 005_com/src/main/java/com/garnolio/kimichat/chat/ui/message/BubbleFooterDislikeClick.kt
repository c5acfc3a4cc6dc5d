/*
 * Debounced dislike handler: on a click at least 500 ms after the stored time, it plays the unlike
 * animation when the message is not yet voted down, then sends a Dislike event.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.ui.animate.rive.RiveState
import kotlin.jvm.internal.Ref

/**
 * 点踩按钮点击事件
 */
internal class BubbleFooterDislikeClick(
    private val lastClickTime: Ref.LongRef,
    private val messageItem: MessageItem,
    private val riveState: RiveState,
    private val onChatEvent: (Event) -> Unit
) : () -> Unit{

    override fun invoke() {
        var old = lastClickTime.element
        val new = currentTimeMillis()
        if (new - old >= 500) {
            if(messageItem.isVoteDown().not()){
                riveState.triggerInput("DefaultUnlike")
            }
            // Sent whether or not the animation ran, tagged with the source "click".
            onChatEvent.invoke(ChatEvents.Dislike("click", messageItem))
        }
        lastClickTime.element = currentTimeMillis()
    }
}
