/*
 * Adapts a three-argument preview callback by binding a fixed attachment list, so callers pass
 * only the tapped attachment and its offset.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.chat.model.Attachment

internal class AttachmentPreviewHandler(
    private val onPreviewAttachment: (Attachment, List<Attachment>, Offset) -> Unit,
    private val attachmentImages: List<Attachment>
) : (Attachment, Offset) -> Unit {
    override fun invoke(att: Attachment, offset: Offset) {
        onPreviewAttachment(att, attachmentImages, offset)
    }
}
