/*
 * Each nested data class implements Event and reports a fixed snake_case name through its name
 * getter. ChatEvents holds no state and serves only as a namespace for these types. Where an event
 * carries a callback, the callback defaults to a no-op lambda, so a sender may leave it out.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.preview.PreviewBottomAction

// Event types carrying chat, attachment, file upload and image preview data.
class ChatEvents {
    data class LoadHistorySession(val item: Chat) : Event {
        override val name: String
            get() = "load_history_session"
    }
    /**
     * resultBlock takes a Boolean result. When it is omitted, that result is dropped.
     */
    data class Dislike(
        val enterMethod: String,
        val messageItem: MessageItem,
        val resultBlock: (Boolean) -> Unit = {},
    ) : Event {
        override val name: String
            get() = "dislike"
    }
    data class OpenChatSession(val item: Chat, val resultBlock: (Boolean) -> Unit = {}) : Event {
        override val name: String
            get() = "open_chat_session"
    }
    data class previewFileUploadInfo(val fileUploadInfo: FileUploadInfo) : Event {
        override val name: String
            get() = "preview_file_upload_info"
    }
    /**
     * When attachmentList is omitted, it becomes a one-element list holding the passed attachment,
     * so previewing a single file needs no list.
     */
    data class PreviewAttachment(
        val chatId: String = "",
        val attachment: File,
        val attachmentList: List<File> = listOf(attachment),
        val shareKey: String = "",
        val enterFrom: String = "",
        val enterMethod: String = "",
    ) : Event {
        override val name: String
            get() = "preview_attachment"
    }

    /**
     * By default the bottom bar shows EDIT, SHARE and ASK in that order. onBottomActionClick
     * receives the tapped action and an ImagePreviewState.
     */
    data class PreviewImage(
        val imageBundle: ImageBundle,
        val autoEditing: Boolean = false,
        val bottomBarItems: List<PreviewBottomAction> = listOf(
            PreviewBottomAction.EDIT,
            PreviewBottomAction.SHARE,
            PreviewBottomAction.ASK
        ),
        val onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
    ) : Event {
        override val name: String
            get() = "preview_image"
    }
}
