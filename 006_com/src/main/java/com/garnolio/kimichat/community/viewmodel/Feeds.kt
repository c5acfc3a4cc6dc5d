/*
 * Holds one page of community feed state: the items, a token for requesting the next page and a
 * following flag. Each Moment's integer type code decides which of its fields carry content: text,
 * images, an external link or a chat. The companion object supplies the integer codes for types,
 * chat roles, comment permission and vote actions.
 */
package com.garnolio.kimichat.community.viewmodel

import androidx.compose.runtime.Stable
import kotlinx.datetime.Clock

@Stable
data class Feeds(
    val feedList: List<Feed> = emptyList(),
    val nextToken: String = "",
    val following: Boolean = false
) {
    companion object {
        const val MOMENT_TYPE_TEXT = 1 // 文本笔记
        const val MOMENT_TYPE_IMAGE = 2 // 图片笔记
        const val MOMENT_TYPE_EXTERNAL_LINK = 3 // 外链笔记
        const val MOMENT_TYPE_CHAT = 4 // 对话笔记

        const val CHAT_ROLE_USER = 1 // 用户
        const val CHAT_ROLE_ASSISTANT = 2 // 助手

        const val COMMENT_PERMISSION_PUBLIC = 1 // 公开
        const val COMMENT_PERMISSION_DISABLED = 2 // 禁用

        const val MOMENT_VOTE_ACTION_LIKE = 1 // 点赞
        const val MOMENT_VOTE_ACTION_CANCEL_LIKE = 2 // 取消点赞
        const val MOMENT_VOTE_ACTION_DISLIKE = 3 // 点踩
        const val MOMENT_VOTE_ACTION_CANCEL_DISLIKE = 4 // 取消点踩
    }

    /**
     * Items only need a string id, so lists can key them by id.
     */
    @Stable
    interface Feed {
        val id: String
    }

    /**
     * If no timestamp is passed, it is taken from the clock each time a Moment is constructed, in
     * epoch milliseconds. copy() keeps the existing value.
     */
    @Stable
    data class Moment(
        override val id: String = "", // 笔记的唯一标识符
        val type: Int = 0, // 笔记类型，1：文本，2：图片，3：外链，4：对话
        val userId: String = "",
        val userName: String = "",
        val userAvatarUri: String = "", // 用户头像地址
        val timestamp: Long = Clock.System.now().toEpochMilliseconds(), // 笔记创建时间的时间戳
        val title: String = "", // 笔记标题
        val content: String = "",  // 笔记内容
        val imageList: List<Image> = emptyList(), // 笔记图片数组
        val chatList: List<Chat> = emptyList(),
        val linkTitle: String = "", // 外链标题
        val linkFrom: String = "", // 外链来源
        val linkCoverUri: String = "", // 外链封面图
        val likeNum: Int = 0,
        val commentNum: Int = 0,
        val isFollowed: Boolean = false,
        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,
        val commentPermission: Int = COMMENT_PERMISSION_PUBLIC,
        val isDetail: Boolean = false,
    ) : Feed {
        @Stable
        data class Image(val originUrl: String, val thumbnailUrl: String, val width: Int, val height: Int)

        /**
         * role holds CHAT_ROLE_USER or CHAT_ROLE_ASSISTANT.
         */
        @Stable
        data class Chat(val role: Int, val text: String)
    }

}
