package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem

/*
 * Event types for chat input, continuing a message, and sending text
 * with or without uploaded files.
 */
object ChatEvents {

    /**
     * The flags and imageRatio default to false and empty, so plain typing needs only the text.
     */
    data class Input(
        val text: String,
        val needResumeDraft: Boolean = false,
        val needFocus: Boolean = false,
        val imageRatio: String = "",
    ) : Event {
        override val name: String get() = "input"
    }

    data class Send(
        val text: String,
        val promptId: String = "",
        val sendBy: SendBy,
        val resultBlock: (Boolean) -> Unit = {}
    ) : Event {
        // resultBlock is a function, so data-class equals compares it by reference; two Send
        // events with equal text differ when given different lambdas. It is excluded from nothing,
        // so it also appears in toString.
        override val name: String get() = "send"
    }

    data class ContinueMessage(val messageItem: MessageItem) : Event {
        override val name: String get() = "continue_message"
    }

    data class SendWithFile(
        val text: String,
        val uploadFiles: List<FileUploadInfo>,
        val sendBy: SendBy,
        val resultBlock: (Boolean) -> Unit = {}
    ) : Event {
        // Unlike the other events' lowercase snake-case names, this one is "SendWithFile", so
        // anything matching on name must use that exact spelling.
        override val name: String get() = "SendWithFile"
    }

}
