/*
 * Carries what a tap on a community feed item needs to open a chat: the click kind, the proto
 * chat-type number, the page and segment source, the chat and feed payloads, and the prompt text.
 * Every field has a default, so callers set only what applies. The default rawChat is built from
 * the chatId argument of the same instance. Companion constants expose proto ChatType numbers and
 * segment-source tags.
 */
package com.garnolio.kimichat.community.data

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.moment.v1.ChatType
import com.garnolio.kimi.proto.moment.v1.Feed

/**
 * 用于社区feed流点击
 */
@Stable
data class CommunityChat(
    val chatClickType: ChatClickType = ChatClickType.None,
    val chatType: Int = 0,
    val fromPage: String = "",
    val segmentFrom: String = "",
    val chatId: String = "",
    val question: String = "",
    val rawChat: Chat = Chat(chatId),
    val moment: Feed = Feed(),
    val imageUrl: String = "",
    val inputText: String = "",
) {
    companion object {
        /**
         * Stored as the proto enum's number so they compare directly with the Int chatType field.
         */
        val CHAT_TYPE_CONTINUE = ChatType.CHAT_TYPE_CONTINUE.number
        val CHAT_TYPE_ASK_KIMI = ChatType.CHAT_TYPE_ASK_KIMI.number
        val SEGMENT_FROM_DISCOVERY_FEED_KIMI_BUBBLE = "discovery_feed_kimi_bubble"
        val SEGMENT_FROM_DISCOVERY_FEED_KIMI = "discovery_feed_kimi"
        val SEGMENT_FROM_MOMENT_DETAIL_KIMI_QUESTION = "moment_detail_kimi_question" // Feed详情的问Kimi气泡
        val SEGMENT_FROM_CHAT_DETAIL_QUESTION = "chat_detail_question" // Chat详情的问Kimi气泡

        /**
         * 是否强制使用k2模型
         */
        fun forceUseK2Model(chatType: Int): Boolean {
            // True only for these three remix chat types; any other number returns false.
            return chatType == ChatType.CHAT_TYPE_REMIX_CODE_ARTIFACT_DEEP_RESEARCH.number
                    || chatType == ChatType.CHAT_TYPE_REMIX_HTML.number
                    || chatType == ChatType.CHAT_TYPE_REMIX_OKC_ARTIFACT.number
        }
    }

    sealed class ChatClickType {
        data object None : ChatClickType()
        data object ChatContinueButton : ChatClickType()  // 继续Chat按钮
        /**
         * The only click kind that carries data; fileId and imageRatio default to empty.
         */
        data class ChatCutSameItem(
            val prompt: String,
            val fileId: String = "",
            val imageRatio: String = ""
        ) : ChatClickType() // 做同款
        data object ChatContinueItem : ChatClickType()    // 继续Chat条目
        data object ChatAskKimi : ChatClickType() // 问问Kimi
        data object ChatViewItem : ChatClickType()
    }
}
