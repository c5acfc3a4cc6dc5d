/*
 * Bundles the data for a chat launched from a community entry: which entry was clicked, the chat
 * page type, source tags, and the question, image or feed item behind it. If rawChatSession is not
 * passed, it is built from the chatId given in the same constructor call, because default
 * arguments are evaluated left to right.
 */
package com.garnolio.kimichat.community.data

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.model.ChatSession

/**
 * - chatClickType：点击相应入口后的点击类型
 * - chatType：点击跳转时的页面类型
 * - fromPage：跳转页面标识
 * - segmentFrom：有特定来源的聊天
 * - question：信息流问题
 * - imageUrl: 图片
 */
@Stable
data class CommunityChat(
    val chatClickType: ChatClickType = ChatClickType.None,
    val chatType: Int = 0,
    val fromPage: String = "",
    val segmentFrom: String = "",
    val chatId: String = "",
    val question: String = "",
    val rawChatSession: ChatSession = ChatSession(chatId = chatId),
    val moment: Feed = Feed(),
    val imageUrl: String = ""
) {

    companion object {
        /**
         * Values for chatType; the default 0 matches neither.
         */
        const val CHAT_TYPE_ASK_KIMI = 2

        const val CHAT_TYPE_CONTINUE = 1

        const val SEGMENT_FROM_DISCOVERY_FEED_KIMI = "discovery_feed_kimi"

        const val SEGMENT_FROM_DISCOVERY_FEED_KIMI_BUBBLE = "discovery_feed_kimi_bubble"

        const val SEGMENT_FROM_MOMENT_DETAIL_KIMI_QUESTION = "moment_detail_kimi_question"
        const val SEGMENT_FROM_CHAT_DETAIL_QUESTION = "chat_detail_question"

        sealed class ChatClickType {
            data object None : ChatClickType()
            data object ChatAskKimi : ChatClickType()
            data object ChatContinueItem : ChatClickType()
            data object ChatContinueButton : ChatClickType()
        }
    }
}
