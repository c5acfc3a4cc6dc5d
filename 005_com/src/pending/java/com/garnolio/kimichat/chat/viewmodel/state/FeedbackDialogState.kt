/*
 * Sealed states for which feedback dialog to show: none, a like or dislike follow-up tied to a
 * message and chat, an open feedback call for a chat, or a rating prompt.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.config.v1.FeedbackType
import com.garnolio.kimichat.chat.model.MessageItem

sealed class FeedbackDialogState {

    data object None : FeedbackDialogState()

    // 聊天建议确认（点赞点踩时的反馈）
    data class MessageFeedBack(
        val messageItem: MessageItem,
        val chatId: String,
        val like: Boolean,  // true = 点赞, false = 点踩
        val feedbackType: FeedbackType,
    ) : FeedbackDialogState()

    // 主动反馈弹窗
    data class FeedbackCall(
        val chatId: String,
    ) : FeedbackDialogState()

    /**
     * Carries no data, so one object instance serves every rating prompt.
     */
    data object RatingFeedBack : FeedbackDialogState()

}
