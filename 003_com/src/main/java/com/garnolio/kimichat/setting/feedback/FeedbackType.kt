/*
 * Feedback target: either one message within a chat, or a call, each keyed by chat id.
 */
package com.garnolio.kimichat.setting.feedback

import com.garnolio.kimichat.chat.model.MessageItem

sealed class FeedbackType {
    data class FeedbackMessage(val messageItem: MessageItem, val chatId: String) : FeedbackType()
    data class FeedbackCall(val chatId: String) : FeedbackType()
}
