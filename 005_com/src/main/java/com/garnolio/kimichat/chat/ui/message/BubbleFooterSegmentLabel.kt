/*
 * Builds the label "segmentId=" followed by the message's data id, each time it is invoked.
 */
package com.garnolio.kimichat.chat.ui.message

import com.garnolio.kimichat.chat.model.MessageItem

internal class BubbleFooterSegmentLabel(
    private val messageItem: MessageItem
) : () -> String {
    override fun invoke(): String {
        return "segmentId=${messageItem.data.id}"
    }

}
