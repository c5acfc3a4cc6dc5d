/*
 * Sends a copy request for one zone of a message, throttled by a shared timestamp holder.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

class BubbleFooterCopyClick(
    private val lastClickTime: Ref.LongRef,
    private val onEvent: (Event) -> Unit,
    private val messageItem: MessageItem,
    private val zone: Segment.Zone
) : Function0<Unit> {
    // Clicks within 500 ms of the previous one are ignored.
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // The copy id joins the message id and the zone index, so message "m1" in zone 2 gives
            // "m1_2". The zone's section count and the whole message go along with it.
            onEvent(
                ChatEvents.Copy(
                    messageItem.id + "_" + zone.index,
                    zone.sections.size,
                    messageItem = messageItem
                )
            )
        }
        lastClickTime.element = currentTimeMillis()
    }

}
