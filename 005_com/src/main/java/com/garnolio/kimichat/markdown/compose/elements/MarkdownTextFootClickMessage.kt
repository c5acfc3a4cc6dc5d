/*
 * Builds a one-line log string describing a click on a foot reference node, pulling ids and
 * references from the message, block and reference data. Because it is a () -> String, the string
 * is only assembled when something invokes it.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.runtime.State
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.ui.message.BlockUIData

/**
 * Builds the log message for a click on a foot ref node
 */
internal class MarkdownTextFootClickMessage(
    private val messageItem: MessageItem,
    private val blockUIData: BlockUIData,
    private val referenceData: ReferenceData,
    private val refItem: State<RefItem>,
) : () -> String {
    override fun invoke(): String {
        // refItem is read through State at call time, so the message shows the current ref rather
        // than the one held at construction.
        return "MarkdownText: foot node click, messageItem: ${messageItem.data.id}, "+
                "blockId: ${blockUIData.id}, ref: ${refItem.value}, refItems: ${referenceData.refItems}"
    }
}
