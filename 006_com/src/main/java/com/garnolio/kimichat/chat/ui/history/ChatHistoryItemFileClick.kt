/*
 * Defines a no-argument callback object that opens a preview of one attachment. It passes that
 * attachment both as the chosen item and as a one-element list. When the singleClick flag is set,
 * the call is routed through singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.ui.singleClickAction

internal class ChatHistoryItemFileClick(
    private val singleClick: Boolean,
    private val onPreviewAttachment: (Attachment, List<Attachment>, Offset) -> Unit,
    private val item: Attachment,
    private val position: MutableState<Offset>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // The offset is read from position.value when the click happens, not when the
                // object is built, so the preview gets the latest stored position.
                onPreviewAttachment(item, listOf(item), position.value)
            }
        } else {
            onPreviewAttachment(item, listOf(item), position.value)
        }
    }
}
