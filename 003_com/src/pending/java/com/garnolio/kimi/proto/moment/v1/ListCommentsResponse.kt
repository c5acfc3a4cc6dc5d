package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 列评论响应体
 *
 * @property nextPageToken 下一页的token
 * @property _pageStat 分页数据
 * @property isLastPage 是否最后一页
 * @property _pinnedCommentId 置顶评论id
 * @property comments 评论列表
 */
@Stable
@Serializable
data class ListCommentsResponse(
    @SerialName("nextPageToken") val nextPageToken: String = "",
    @SerialName("pageStat") val _pageStat: PageStat? = null,
    @SerialName("isLastPage") val isLastPage: Boolean = false,
    @SerialName("pinnedCommentId") val _pinnedCommentId: String? = null,
    @SerialName("comments") val comments: List<Comment> = emptyList(),
) {
    /**
     * 分页数据
     */
    inline val pageStat: PageStat
        get() = _pageStat ?: PageStat()

    /**
     * 分页数据
     */
    inline val hasPageStat: Boolean
        get() = _pageStat != null

    /**
     * 置顶评论id
     */
    inline val pinnedCommentId: String
        get() = _pinnedCommentId ?: ""

    /**
     * 置顶评论id
     */
    inline val hasPinnedCommentId: Boolean
        get() = _pinnedCommentId != null

    /**
     * 评论列表
     */
    val commentsList: List<Comment>
        get() = comments

    /**
     * 评论数量
     */
    val commentsCount: Int
        get() = comments.size
}
