/*
 * Holds one page of comments as a serializable value, with page stats and the pinned comment id
 * kept as nullable backing fields. The public getters return PageStat.default or an empty string
 * when a field is absent. The has flags tell an absent field apart from one set to its default
 * value.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListCommentsResponse(
    @SerialName("nextPageToken")
    val nextPageToken: String = "",
    @SerialName("pageStat")
    val _pageStat: PageStat? = null,
    @SerialName("isLastPage")
    val isLastPage: Boolean = false,
    @SerialName("pinnedCommentId")
    val _pinnedCommentId: String? = null,
    @SerialName("comments")
    val comments: List<Comment> = kimiListOf()
) {
    val pageStat: PageStat
        get() = _pageStat ?: PageStat.default
    val hasPageStat: Boolean
        get() = _pageStat != null
    val pinnedCommentId: String
        get() = _pinnedCommentId ?: ""
    /**
     * An empty-string id still counts as present, so only null gives false.
     */
    val hasPinnedCommentId: Boolean
        get() = _pinnedCommentId != null
    val commentsList: List<Comment>
        get() = comments
    val commentsCount: Int
        get() = comments.size

    companion object {
        @get:JvmName("getDefaultInstance")
        val default: ListCommentsResponse = ListCommentsResponse()
        val Default: ListCommentsResponse get() = default
    }
}
