package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A comment on a moment, or a reply to another comment (then repliedComment and rootComment point
 * at the comments above it). Sub-comments come one page at a time: subCommentPageToken and
 * subCommentIsLastPage tell how to load more, subCommentNum is the server's total.
 */
@Serializable
@Stable
data class Comment(
    @SerialName("createTime") val _createTime: String? = null,
    @SerialName("id") val id: String = "",
    @SerialName("author") val _author: CommentAuthor? = null,
    @SerialName("momentId") val momentId: String = "",
    @SerialName("repliedComment") val _repliedComment: RepliedComment? = null,
    @SerialName("content") val _content: CommentContent? = null,
    @SerialName("type") val type: CommentType = CommentType.forNumber(0),
    @SerialName("stat") val _stat: CommentStat? = null,
    @SerialName("ipLocation") val ipLocation: String = "",
    @SerialName("status") val status: CommentStatus = CommentStatus.forNumber(0),
    @SerialName("interactionStatus") val _interactionStatus: CommentInteractionStatus? = null,
    @SerialName("subCommentPageToken") val subCommentPageToken: String = "",
    @SerialName("subCommentNum") val subCommentNum: Int = 0,
    @SerialName("subCommentIsLastPage") val subCommentIsLastPage: Boolean = false,
    @SerialName("rootComment") val _rootComment: RepliedComment? = null,
    @SerialName("aiGenerated") val aiGenerated: Boolean = false,
    @SerialName("subComments") val subComments: List<Comment> = kimiListOf(),
    @SerialName("mentions") val mentions: List<MentionedUser> = kimiListOf(),
    @SerialName("links") val links: List<Link> = kimiListOf(),
) {
    /**
     * An absent time reads as the Unix epoch; check hasCreateTime to tell it from a real one.
     */
    val createTime: String
        get() = _createTime ?: "1970-01-01T00:00:00Z"

    val hasCreateTime: Boolean
        get() = _createTime != null

    @Transient
    private var createTimeMillisCached: Long? = null

    /**
     * Converted once and kept, since the backing string never changes.
     */
    val createTimeMillis: Long
        get() = createTimeMillisCached
            ?: _createTime.toTimeMillis().also { createTimeMillisCached = it }

    /**
     * The message getters never return null and fall back to the type's shared default; the
     * matching has* property shows whether the field was sent.
     */
    val author: CommentAuthor
        get() = _author ?: CommentAuthor.Default

    val hasAuthor: Boolean
        get() = _author != null

    /**
     * Shares RepliedComment.default with rootComment, so check hasRepliedComment rather than
     * comparing values.
     */
    val repliedComment: RepliedComment
        get() = _repliedComment ?: RepliedComment.default

    val hasRepliedComment: Boolean
        get() = _repliedComment != null

    val content: CommentContent
        get() = _content ?: CommentContent.Default

    val hasContent: Boolean
        get() = _content != null

    /**
     * The wire number of type; a missing key gives forNumber(0).
     */
    val typeValue: Int
        get() = type.number

    val stat: CommentStat
        get() = _stat ?: CommentStat.Default

    val hasStat: Boolean
        get() = _stat != null

    val statusValue: Int
        get() = status.number

    val interactionStatus: CommentInteractionStatus
        get() = _interactionStatus ?: CommentInteractionStatus.Default

    val hasInteractionStatus: Boolean
        get() = _interactionStatus != null

    /**
     * Shares RepliedComment.default with repliedComment; use hasRootComment to tell whether a root
     * was sent.
     */
    val rootComment: RepliedComment
        get() = _rootComment ?: RepliedComment.default

    val hasRootComment: Boolean
        get() = _rootComment != null

    /**
     * The same list as subComments, returned as it is.
     */
    val subCommentsList: List<Comment>
        get() = subComments

    /**
     * Counts only the sub-comments loaded so far, which can be fewer than the server total in
     * subCommentNum.
     */
    val subCommentsCount: Int
        get() = subComments.size

    val mentionsList: List<MentionedUser>
        get() = mentions

    val mentionsCount: Int
        get() = mentions.size

    val linksList: List<Link>
        get() = links

    val linksCount: Int
        get() = links.size

    companion object {
        /**
         * Renamed so default and Default don't both compile to getDefault on the JVM.
         */
        @get:JvmName("getDefaultInstance")
        val default: Comment = Comment()
        val Default: Comment get() = default
    }
}
