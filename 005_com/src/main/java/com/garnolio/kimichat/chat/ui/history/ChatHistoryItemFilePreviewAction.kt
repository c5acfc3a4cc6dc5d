/*
 * Calls the preview callback for one file of a chat, passing a one-element preview list and the
 * source label "empty". ChatHistoryItemFileClickAction runs it inside singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File

internal class ChatHistoryItemFilePreviewAction(
    private val onPreviewAttachment: (Chat, File, List<File>, String) -> Unit,
    private val item: Chat,
    private val file: File
) : () -> Unit {
    fun onClick() {
        previewAttachment()
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun previewAttachment() {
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
