package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.config.v1.FeedbackType
import com.garnolio.kimichat.chat.model.MessageItem

/**
 * 弹窗的显示类型
 */
sealed class FeedbackDialogState {
    /**
     * 不展示任何弹窗
     */
    data object None : FeedbackDialogState()

    /**
     * 评分界面
     */
    data object RatingFeedBack : FeedbackDialogState()
    /**
     * 消息点赞点踩
     */
    data class MessageFeedBack(val messageItem: MessageItem, val chatId: String, val like: Boolean, val feedbackType: FeedbackType) : FeedbackDialogState()
    /**
     * 通话问题反馈
     */
    data class FeedbackCall(val chatId: String) : FeedbackDialogState()
}
