/*
 * Copy-click handler for one zone of a message footer. It sends ChatEvents.Copy with a key made of
 * the message id and zone index, and the zone's section count. The Ref holds a last-click time
 * that the caller owns.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

private class BubbleFooterCopyClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
    private val zone: Segment.Zone,
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            onEvent(
                ChatEvents.Copy(
                    "${messageItem.id}_${zone.index}",
                    zone.sections.size,
                    messageItem = messageItem
                )
            )
        }
        // Updated even on ignored clicks, so taps that keep coming under 500 ms apart are all
        // ignored after the first.
        lastClickTime.element = currentTimeMillis()
    }
}
