/*
 * Adapts a two-argument file preview callback to onPreviewAttachment by adding the chat item and
 * attachment image list fixed at construction.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File

private class PreviewAttachmentHandler(
    private val onPreviewAttachment: (Chat, File, List<File>, String) -> Unit,
    private val item: Chat,
    private val attachmentImages: List<File>
) : Function2<File, String, Unit> {
    override fun invoke(
        file: File,
        sessionId: String
    ) {
        onPreviewAttachment(item, file, attachmentImages, sessionId)
    }
}
