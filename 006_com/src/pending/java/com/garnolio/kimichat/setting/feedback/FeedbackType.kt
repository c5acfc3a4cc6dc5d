/*
 * Closed set of feedback targets: either one chat message or a call with its duration, each tied
 * to a chat id.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.chat.model.MessageItem

sealed interface FeedbackType {
    data class FeedbackMessage(val messageItem: MessageItem, val chatId: String) : FeedbackType
    data class FeedbackCall(val chatId: String, val duration: Long) : FeedbackType
}
