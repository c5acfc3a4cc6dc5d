/*
 * Forwards attachment preview requests unchanged to the supplied callback. The four arguments
 * (chat, clicked file, preview list and source label) keep their order.
 */
package com.garnolio.kimichat.chat.ui.history

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File

internal class ChatHistoryPreviewHandler(
    private val onPreviewAttachment: (Chat, File, List<File>, String) -> Unit
) : (Chat, File, List<File>, String) -> Unit {
    override fun invoke(
        chat: Chat,
        file: File,
        previewList: List<File>,
        chatSource: String
    ) {
        onPreviewAttachment(chat, file, previewList, chatSource)
    }
}
