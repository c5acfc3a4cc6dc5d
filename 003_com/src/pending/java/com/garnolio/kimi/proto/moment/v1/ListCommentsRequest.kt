/*
 * Carries the query for one page of comments on a moment; the optional root and pinned comment ids
 * are kept nullable so that an unset id stays distinct from an explicit empty string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ListCommentsRequest(
    @SerialName(value = "momentId")
    val momentId: String = "",
    @SerialName(value = "pageSize")
    val pageSize: Int = 0,
    @SerialName(value = "pageToken")
    val pageToken: String = "",
    @SerialName(value = "rootCommentId")
    val _rootCommentId: String? = null,
    @SerialName(value = "pinnedCommentId")
    val _pinnedCommentId: String? = null
) {
    /**
     * An absent id reads as "", so only hasRootCommentId tells unset from empty.
     */
    val rootCommentId: String
        get() = _rootCommentId ?: ""

    val hasRootCommentId: Boolean
        get() = _rootCommentId != null

    /**
     * Same rule as rootCommentId: null becomes "", and hasPinnedCommentId reports presence.
     */
    val pinnedCommentId: String
        get() = _pinnedCommentId ?: ""

    val hasPinnedCommentId: Boolean
        get() = _pinnedCommentId != null
}
