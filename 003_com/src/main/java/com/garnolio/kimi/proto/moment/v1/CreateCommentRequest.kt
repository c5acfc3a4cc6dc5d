/*
 * Serializable request for creating a comment on a moment, with nullable target comment and
 * content behind non-null accessors, plus mention and link lists that default to empty.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.UploadLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CreateCommentRequest(
    @SerialName("momentId")
    val momentId: String = "",
    @SerialName("targetCommentId")
    val _targetCommentId: String? = null,
    @SerialName("content")
    val _content: CommentContent? = null,
    @SerialName("mentions")
    val mentions: List<MentionedUser> = listOf(),
    @SerialName("links")
    val links: List<UploadLink> = listOf(),
) {
    // Unset optional fields read as empty defaults; the has* flags tell whether they were set.
    val targetCommentId: String
        get() = _targetCommentId ?: ""

    val hasTargetCommentId: Boolean
        get() = _targetCommentId != null

    /**
     * When unset, each read builds a new default CommentContent, so check hasContent to detect
     * absence.
     */
    val content: CommentContent
        get() = _content ?: CommentContent()

    val hasContent: Boolean
        get() = _content != null

    /**
     * The List getters return the field lists as held; the Count getters give their sizes, zero at
     * the defaults.
     */
    val mentionsList: List<MentionedUser>
        get() = mentions

    val mentionsCount: Int
        get() = mentions.size

    val linksList: List<UploadLink>
        get() = links

    val linksCount: Int
        get() = links.size

    /**
     * Missing userId or name deserializes to an empty string.
     */
    @Stable
    @Serializable
    data class MentionedUser(
        @SerialName("userId")
        val userId: String = "",
        @SerialName("name")
        val name: String = "",
    )
}
