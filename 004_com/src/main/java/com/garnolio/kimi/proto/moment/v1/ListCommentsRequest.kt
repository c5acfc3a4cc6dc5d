/*
 * Holds the parameters for listing a moment's comments as an immutable serializable value. The two
 * optional comment ids stay nullable, so a missing id can be told apart from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListCommentsRequest(
    /**
     * moment's id.
     */
    public val momentId: String = "",
    /**
     * number of comments per page.
     */
    public val pageSize: Int = 0,
    /**
     * ListComments's page token.
     */
    public val pageToken: String = "",
    /**
     * the root comment's id.
     */
    @SerialName("rootCommentId")
    public val _rootCommentId: String? = null,
    /**
     * the pinned comment's id.
     */
    @SerialName("pinnedCommentId")
    public val _pinnedCommentId: String? = null,
) {
    public val rootCommentId: String
        get() = _rootCommentId ?: ""  // 判空后返回空字符串

    /**
     * True only when a root comment id was given. An empty string still counts as set here, even
     * though rootCommentId alone would show it as blank.
     */
    public val hasRootCommentId: Boolean
        get() = _rootCommentId != null  // 直接判空


    public val pinnedCommentId: String
        get() = _pinnedCommentId ?: ""  // 判空后返回空字符串

    public val hasPinnedCommentId: Boolean
        get() = _pinnedCommentId != null  // 直接判空

    public companion object {
        public val Default: ListCommentsRequest = ListCommentsRequest()
        /**
         * Exposes the shared empty instance to Java callers as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ListCommentsRequest get() = Default
    }
}
