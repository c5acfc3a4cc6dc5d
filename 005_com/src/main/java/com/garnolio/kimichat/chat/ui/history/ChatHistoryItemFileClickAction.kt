/*
 * Handles a click on a file attached to a history chat by asking the caller to preview that file.
 * With singleClick it hands the work to ChatHistoryItemFilePreviewAction inside singleClickAction;
 * otherwise it calls the preview callback directly.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.ui.singleClickAction

internal class ChatHistoryItemFileClickAction(
    private val singleClick: Boolean,
    private val onPreviewAttachment: (Chat, File, List<File>, String) -> Unit,
    private val item: Chat,
    private val file: File
) : () -> Unit {
    fun onClick() {
        // Both branches end in the same onPreviewAttachment call with the same arguments; they
        // differ only in the singleClickAction wrapper.
        if (singleClick) {
            singleClickAction { ChatHistoryItemFilePreviewAction(onPreviewAttachment, item, file).invoke() }
        } else {
            previewAttachment()
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun previewAttachment() {
        // The preview list holds only the clicked file, and the source label is the literal
        // "empty".
        onPreviewAttachment(
            item,
            file,
            listOf(file),
            "empty"
        )
    }

    override fun invoke() {
        onClick()
    }
}
